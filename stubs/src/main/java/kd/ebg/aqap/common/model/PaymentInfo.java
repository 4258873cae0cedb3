// Stand-in for the EBG gateway host: a payment, with its route and state.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import lombok.Data;

@Data
public class PaymentInfo {
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    private String packageId;
    private String subBizType;
    private String useCn;
    private String accNo;
    private String accCountry;
    private BigDecimal amount;
    private String explanation;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeCnaps;
    private String incomeAddress;
    private String incomeCountry;
    private String incomeSwiftCode;
    private Boolean individual = false;
    private Boolean merge = false;
    private boolean sameBank;
    private boolean sameCity;
    private boolean urgent;
    private LocalDateTime requestTime;
    private LocalDateTime bookingTime;
    private String businessTypeCode;
    private String payCurrency;
    private String payProperty;
    private String payAttribute;
    private String payerFeeType;
    private String payerFeeAccNo;
    private String payerFeeCurrency;
    private String proxyAccNo;
    private String proxyBankSwiftCode;
    private String txCode;
    private String txPostscript;
    private String contractNo;
    private String invoiceNo;
    private boolean bondGoodsFlag;
    private boolean toGiveUp;
    private String implClassName;
    private String queryImplClassName;
    private String payRouteTrace;
    private String kdFlagID;
    private boolean bookPay;
    private PaymentState paymentState;
    private String stateMsg;
    private String bankCode;
    private String bankMsg;
    private LocalDateTime submitSuccessTime;

    public String getBankBatchSeqID() {
        return bankBatchSeqID;
    }

    public String getBankBatchSeqId() {
        return bankBatchSeqID;
    }

    public String getBankDetailSeqID() {
        return bankDetailSeqID;
    }

    public String getBankDetailSeqId() {
        return bankDetailSeqID;
    }

    public boolean is2SameBank() {
        return sameBank;
    }

    public boolean is2SameCity() {
        return sameCity;
    }

    public boolean is2Urgent() {
        return urgent;
    }

    public void setToIndividual(String individual) {
        this.individual = "true".equalsIgnoreCase(individual);
    }
}
