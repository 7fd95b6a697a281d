/*
 * Response bean whose data returns a username and password pair, each null when the response omits
 * it.
 */
package com.obteria.union.bean;

public class FastRegistBean extends BaseBean{
    private FastRegistData data;

    public FastRegistData getData() {
        return data;
    }

    public class FastRegistData{
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
