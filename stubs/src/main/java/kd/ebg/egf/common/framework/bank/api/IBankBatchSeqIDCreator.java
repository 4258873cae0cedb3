// Stand-in for the EBG gateway host: gives a new batch id.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
    String getBatchSeqID();
}
