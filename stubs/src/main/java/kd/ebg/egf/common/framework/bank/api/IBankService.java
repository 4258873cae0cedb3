// Stand-in for the EBG gateway host: a service that a bank plugin lists.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
