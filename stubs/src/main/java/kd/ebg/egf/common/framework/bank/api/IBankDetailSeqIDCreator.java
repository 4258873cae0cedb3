// Stand-in for the EBG gateway host: gives a new detail id.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
    String getDetailSeqID();
}
