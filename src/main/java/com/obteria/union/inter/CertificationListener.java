/*
 * Callback run once real-name certification has succeeded.
 */
package com.obteria.union.inter;

public interface CertificationListener {

    public void certificationSuccess();
}
