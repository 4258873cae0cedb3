// Stand-in for the EBG gateway host: an application to open a letter of credit.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import lombok.Data;

@Data
public class OpenCreditDetail {
    private String bankDetailSeqId;
    private String detailBizNo;
    private String applicantCreditNum;
    private String currency;
    private BigDecimal amount;
    private String contractNo;
    private BigDecimal contractAmount;
    private String creditType;
    private String creditMode;
    private String creditForm;
    private LocalDate openDate;
    private String moreProportion;
    private String lessProportion;
    private LocalDate dueDate;
    private String dueAddress;
    private String applicantAddressEN;
    private String counterAddress;
    private String mrgnProportion;
    private String mrgnAccType;
    private String mrgnAccno;
    private String mrgnCurrency;
    private String charAccNo;
    private String charCurrency;
    private String costBear;
    private String oprNm;
    private String oprTel;
    private String adviCnapsCode;
    private String adviAddress;
    private String avWtBank;
    private String avWtBankBic;
    private String avWtBankNmAdd;
    private String draftCustFlg;
    private String payDays;
    private String payType;
    private String forwardCnapsCode;
    private String forwardAddress;
    private String conInstructions;
    private String acceptorCnapsCode;
    private String acceptorAddress;
    private String cashWay;
    private String draftProportion;
    private BigDecimal draftAmt;
    private String mixDraftInvProportion;
    private BigDecimal mixDraftInvAmt;
    private String mixTenorType;
    private String mixTenorDays;
    private String explain;
    private String draweeCnapsCode;
    private String draweeAddress;
    private String isPartShip;
    private String isTranShip;
    private String shipDate;
    private String presentPeriod;
    private String presentDay;
    private String deliveryPort;
    private String startAir;
    private String terminiAir;
    private String termini;
    private String gasDescription;
    private String docClause;
    private String addClause;
    private String remark;
    private String creditNo;
    private PaymentState paymentState;
    private String bankCode;
    private String bankMsg;
}
