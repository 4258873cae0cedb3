// Stand-in for the EBG gateway host: a letter of credit as the gateway keeps it.
package kd.ebg.aqap.common.entity.biz.credit;

import lombok.Data;

@Data
public class Credit {
    private String detailBizNo;
    private String creditNo;
    private String currency;
    private String amount;
    private String openDate;
    private String contractNo;
    private String contractAmount;
    private String creditForm;
    private String creditType;
    private String moreProportion;
    private String lessProportion;
    private String dueDate;
    private String dueAddress;
    private String applicantAddressEN;
    private String counterAddress;
    private String charAccNo;
    private String charCurrency;
    private String costBear;
    private String adviCnapsCode;
    private String adviAddress;
    private String forwardCnapsCode;
    private String forwardAddress;
    private String avWtBank;
    private String avWtBankBic;
    private String avWtBankNmAdd;
    private String conInstructions;
    private String acceptorCnapsCode;
    private String acceptorAddress;
    private String draftCustFlg;
    private String cashWay;
    private String draftProportion;
    private String draftAmt;
    private String payType;
    private String payDays;
    private String mixDraftInvProportion;
    private String mixDraftInvAmt;
    private String mixTenorType;
    private String mixTenorDays;
    private String explain;
    private String draweeCnapsCode;
    private String draweeAddress;
    private String isPartShip;
    private String isTranShip;
    private String lastShipDate;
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
    private String otherBankInstruction;
    private String abTimes;
    private String spotArriveAmt;
    private String forwardArriveAmt;
    private String payAmtDone;
    private String creditStatus;
    private String issuingBankBIC;
}
