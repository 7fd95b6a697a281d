/*
 * Response bean whose data carries accounts_list, a list of strings read only through getters.
 */
package com.obteria.union.bean;

import java.util.List;

public class AccountsBean extends BaseBean{
    private AccountsData data;

    public AccountsData getData() {
        return data;
    }

    public class AccountsData{
        private List<String> accounts_list;

        public List<String> getAccounts_list() {
            return accounts_list;
        }
    }
}
