/*
 * Submits an import letter-of-credit application (action DLIMCSUB) as flat XML children under a
 * stream root. Only the first detail of the request is sent. parse reads just the top-level status
 * and applies the result to every detail in the request. SUBMITED means the bank accepted the
 * submission; any other code leaves the state UNKNOWN. Because this class never sets a final
 * success or failure, the outcome comes from the DLIMCQRY query class that defaultQueryClass
 * names.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.open;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.credit.EBGCreditUtils;
import kd.ebg.aqap.business.credit.openCredit.atomic.AbstractOpenCreditImpl;
import kd.ebg.aqap.business.credit.openCredit.atomic.IOpenCredit;
import kd.ebg.aqap.business.credit.openCredit.atomic.IQueryOpenCredit;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class OpenCreditImpl extends AbstractOpenCreditImpl implements IOpenCredit {

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryOpenCredit> defaultQueryClass() {
        // This query class later looks up the application using the same clientID and ctfNum that
        // pack sends.
        return QueryOpenCreditImpl.class;
    }

    @Override
    public String pack(BankOpenCreditDetailRequest bankOpenCreditDetailRequest, String s) {
        List<OpenCreditDetail> openCreditDetails =bankOpenCreditDetailRequest.getDetails();
        // Only the first detail is packed and any further details are not sent. An empty detail
        // list throws IndexOutOfBoundsException here.
        OpenCreditDetail openCreditDetail =openCreditDetails.get(0);

        Element root = new Element("stream");
        JDomUtils.addChild(root, "action", "DLIMCSUB");
        JDomUtils.addChild(root, "userName",RequestContextUtils.getBankParameterValue("username"));
        // The detail business number is sent as clientID and the applicant credit number as
        // ctfNum; QueryOpenCreditImpl sends this same pair to find the application again.
        JDomUtils.addChild(root, "clientID", openCreditDetail.getDetailBizNo());
        JDomUtils.addChild(root, "ctfNum", openCreditDetail.getApplicantCreditNum());
        JDomUtils.addChild(root, "channelFlag", "XMGM");
        JDomUtils.addChild(root, "ltrcrCurr", openCreditDetail.getCurrency());
        // toString is called on the amount, the contract amount and the draft amount, so each of
        // them must be non-null or packing fails with a NullPointerException.
        JDomUtils.addChild(root, "ltrcrAmt", openCreditDetail.getAmount().toString());
        JDomUtils.addChild(root, "contractNo", openCreditDetail.getContractNo());
        JDomUtils.addChild(root, "contractAmt",openCreditDetail.getContractAmount().toString());
        JDomUtils.addChild(root, "letOfcreType", openCreditDetail.getCreditType());
        JDomUtils.addChild(root, "isslcMode", openCreditDetail.getCreditMode());
        JDomUtils.addChild(root, "letOfcreFrom", openCreditDetail.getCreditForm());
        // The open date and the due date are written as eight digits in year, month, day order
        // with no separators, and both must be non-null.
        JDomUtils.addChild(root, "openDate", openCreditDetail.getOpenDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "moreProportion", openCreditDetail.getMoreProportion());
        JDomUtils.addChild(root, "lessProportion", openCreditDetail.getLessProportion());
        JDomUtils.addChild(root, "letOfcreDueDate", openCreditDetail.getDueDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "expAddress", openCreditDetail.getDueAddress());
        JDomUtils.addChild(root, "custNmAdd", openCreditDetail.getApplicantAddressEN());
        JDomUtils.addChild(root, "counterNmAdd", openCreditDetail.getCounterAddress());
        // mrgnPct is always sent. The three margin-account fields below are added only when that
        // proportion is a non-empty string.
        JDomUtils.addChild(root, "mrgnPct", openCreditDetail.getMrgnProportion());
        //保证金账号
        if(StringUtils.isNotEmpty(openCreditDetail.getMrgnProportion())){
            JDomUtils.addChild(root, "mrgnAcc1Type", openCreditDetail.getMrgnAccType());
            JDomUtils.addChild(root, "mrgnAcc1", openCreditDetail.getMrgnAccno());
            JDomUtils.addChild(root, "mrgnAcc1Curr", openCreditDetail.getMrgnCurrency());
        }
        //费用扣指定账号
        JDomUtils.addChild(root, "charAccNo", openCreditDetail.getCharAccNo());
        JDomUtils.addChild(root, "charCrytType", openCreditDetail.getCharCurrency());
        JDomUtils.addChild(root, "costBear", openCreditDetail.getCostBear());
        JDomUtils.addChild(root, "oprnm", openCreditDetail.getOprNm());
        JDomUtils.addChild(root, "oprTel", openCreditDetail.getOprTel());
        JDomUtils.addChild(root, "adviBankBIC", openCreditDetail.getAdviCnapsCode());
        JDomUtils.addChild(root, "adviBankNmAdd", openCreditDetail.getAdviAddress());
        JDomUtils.addChild(root, "avWtBank", openCreditDetail.getAvWtBank());
        JDomUtils.addChild(root, "avWtBankBic", openCreditDetail.getAvWtBankBic());
        JDomUtils.addChild(root, "avWtBankNmAdd", openCreditDetail.getAvWtBankNmAdd());
        JDomUtils.addChild(root, "draftCustFlg", openCreditDetail.getDraftCustFlg());
        JDomUtils.addChild(root, "tenorDays", openCreditDetail.getPayDays());
        JDomUtils.addChild(root, "tenorType", openCreditDetail.getPayType());
        JDomUtils.addChild(root, "forwardBankBIC", openCreditDetail.getForwardCnapsCode());
        JDomUtils.addChild(root, "forwardBankNmAdd", openCreditDetail.getForwardAddress());
        JDomUtils.addChild(root, "conInstructions", openCreditDetail.getConInstructions());
        JDomUtils.addChild(root, "conInstructionsBic", openCreditDetail.getAcceptorCnapsCode());
        JDomUtils.addChild(root, "conInstructionsNmAdd", openCreditDetail.getAcceptorAddress());
        JDomUtils.addChild(root, "cashWay", openCreditDetail.getCashWay());
        JDomUtils.addChild(root, "draftInvProportion", openCreditDetail.getDraftProportion());
        JDomUtils.addChild(root, "draftInvAmt", openCreditDetail.getDraftAmt().toString());
        //混合付款相关
        if("5".equals(openCreditDetail.getCashWay())){
            JDomUtils.addChild(root, "mixDraftInvProportion", openCreditDetail.getMixDraftInvProportion());
            JDomUtils.addChild(root, "mixDraftInvAmt", openCreditDetail.getMixDraftInvAmt().toString());
            JDomUtils.addChild(root, "mixTenorType", openCreditDetail.getMixTenorType());
        }
        // This field is outside the cash-way check above, so it is sent for every cash way.
        JDomUtils.addChild(root, "mixTenorDays", openCreditDetail.getMixTenorDays());
        JDomUtils.addChild(root, "durationDesc", openCreditDetail.getExplain());
        JDomUtils.addChild(root, "draweeBankBic", openCreditDetail.getDraweeCnapsCode());
        JDomUtils.addChild(root, "draweeBankNmAdd", openCreditDetail.getDraweeAddress());
        JDomUtils.addChild(root, "isPartShip", openCreditDetail.getIsPartShip());
        JDomUtils.addChild(root, "isTranShip", openCreditDetail.getIsTranShip());
        JDomUtils.addChild(root, "shipDate", openCreditDetail.getShipDate());
        JDomUtils.addChild(root, "presentPeriod", openCreditDetail.getPresentPeriod());
        JDomUtils.addChild(root, "presentDay", openCreditDetail.getPresentDay());
        JDomUtils.addChild(root, "deliveryPort", openCreditDetail.getDeliveryPort());
        JDomUtils.addChild(root, "startAir", openCreditDetail.getStartAir());
        JDomUtils.addChild(root, "terminiAir", openCreditDetail.getTerminiAir());
        JDomUtils.addChild(root, "termini", openCreditDetail.getTermini());
        JDomUtils.addChild(root, "GASDescription", openCreditDetail.getGasDescription());
        JDomUtils.addChild(root, "docClause", openCreditDetail.getDocClause());
        JDomUtils.addChild(root, "addClause", openCreditDetail.getAddClause());
        JDomUtils.addChild(root, "remark", openCreditDetail.getRemark());

        // The query class uses the same charset lookup, so submit and query are encoded alike.
        String encoding  = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public List<OpenCreditDetail> parse(BankOpenCreditDetailRequest bankOpenCreditDetailRequest, String bankResponse) {
        String encoding =  RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(bankResponse,encoding);
        // Only the top-level status and statusText are read. No list is parsed and no credit
        // number is set at this step.
        String status =root.getChildText("status");
        String statusText = root.getChildText("statusText");
        if("AAAAAAA".equals(status)){
            // The state is set on every detail in the request, even though pack sent only the
            // first one. The bank's code and text are stored with the state.
            EBGCreditUtils.setPaymentState(bankOpenCreditDetailRequest.getDetails(), PaymentState.SUBMITED, status, statusText);
        }else{
            // A non-success code gives UNKNOWN rather than FAIL, so the query step decides the
            // final result.
            EBGCreditUtils.setPaymentState(bankOpenCreditDetailRequest.getDetails(), PaymentState.UNKNOWN, status, statusText);
        }

        return bankOpenCreditDetailRequest.getDetails();
    }

    @Override
    public String getDeveloper() {
        return "developer";
    }

    @Override
    public String getBizCode() {
        return "DLIMCSUB";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("进口信用证开证-经办","OpenCreditImpl_1","ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(OpenCreditDetail openCreditDetail) {
        // Every detail matches, so this is the only opening implementation that the routing class
        // selects.
        return true;
    }
}
