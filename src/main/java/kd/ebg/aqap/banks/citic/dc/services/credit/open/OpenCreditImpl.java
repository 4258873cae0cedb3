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
        return QueryOpenCreditImpl.class;
    }

    @Override
    public String pack(BankOpenCreditDetailRequest bankOpenCreditDetailRequest, String s) {
        List<OpenCreditDetail> openCreditDetails =bankOpenCreditDetailRequest.getDetails();
        OpenCreditDetail openCreditDetail =openCreditDetails.get(0);

        Element new_element = new Element("stream");
        JDomUtils.addChild(new_element, "action", "DLIMCSUB");
        JDomUtils.addChild(new_element, "userName",RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(new_element, "clientID", openCreditDetail.getDetailBizNo());
        JDomUtils.addChild(new_element, "ctfNum", openCreditDetail.getApplicantCreditNum());
        JDomUtils.addChild(new_element, "channelFlag", "XMGM");
        JDomUtils.addChild(new_element, "ltrcrCurr", openCreditDetail.getCurrency());
        JDomUtils.addChild(new_element, "ltrcrAmt", openCreditDetail.getAmount().toString());
        JDomUtils.addChild(new_element, "contractNo", openCreditDetail.getContractNo());
        JDomUtils.addChild(new_element, "contractAmt",openCreditDetail.getContractAmount().toString());
        JDomUtils.addChild(new_element, "letOfcreType", openCreditDetail.getCreditType());
        JDomUtils.addChild(new_element, "isslcMode", openCreditDetail.getCreditMode());
        JDomUtils.addChild(new_element, "letOfcreFrom", openCreditDetail.getCreditForm());
        JDomUtils.addChild(new_element, "openDate", openCreditDetail.getOpenDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(new_element, "moreProportion", openCreditDetail.getMoreProportion());
        JDomUtils.addChild(new_element, "lessProportion", openCreditDetail.getLessProportion());
        JDomUtils.addChild(new_element, "letOfcreDueDate", openCreditDetail.getDueDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(new_element, "expAddress", openCreditDetail.getDueAddress());
        JDomUtils.addChild(new_element, "custNmAdd", openCreditDetail.getApplicantAddressEN());
        JDomUtils.addChild(new_element, "counterNmAdd", openCreditDetail.getCounterAddress());
        JDomUtils.addChild(new_element, "mrgnPct", openCreditDetail.getMrgnProportion());
        //保证金账号
        if(StringUtils.isNotEmpty(openCreditDetail.getMrgnProportion())){
            JDomUtils.addChild(new_element, "mrgnAcc1Type", openCreditDetail.getMrgnAccType());
            JDomUtils.addChild(new_element, "mrgnAcc1", openCreditDetail.getMrgnAccno());
            JDomUtils.addChild(new_element, "mrgnAcc1Curr", openCreditDetail.getMrgnCurrency());
        }
        //费用扣指定账号
        JDomUtils.addChild(new_element, "charAccNo", openCreditDetail.getCharAccNo());
        JDomUtils.addChild(new_element, "charCrytType", openCreditDetail.getCharCurrency());
        JDomUtils.addChild(new_element, "costBear", openCreditDetail.getCostBear());
        JDomUtils.addChild(new_element, "oprnm", openCreditDetail.getOprNm());
        JDomUtils.addChild(new_element, "oprTel", openCreditDetail.getOprTel());
        JDomUtils.addChild(new_element, "adviBankBIC", openCreditDetail.getAdviCnapsCode());
        JDomUtils.addChild(new_element, "adviBankNmAdd", openCreditDetail.getAdviAddress());
        JDomUtils.addChild(new_element, "avWtBank", openCreditDetail.getAvWtBank());
        JDomUtils.addChild(new_element, "avWtBankBic", openCreditDetail.getAvWtBankBic());
        JDomUtils.addChild(new_element, "avWtBankNmAdd", openCreditDetail.getAvWtBankNmAdd());
        JDomUtils.addChild(new_element, "draftCustFlg", openCreditDetail.getDraftCustFlg());
        JDomUtils.addChild(new_element, "tenorDays", openCreditDetail.getPayDays());
        JDomUtils.addChild(new_element, "tenorType", openCreditDetail.getPayType());
        JDomUtils.addChild(new_element, "forwardBankBIC", openCreditDetail.getForwardCnapsCode());
        JDomUtils.addChild(new_element, "forwardBankNmAdd", openCreditDetail.getForwardAddress());
        JDomUtils.addChild(new_element, "conInstructions", openCreditDetail.getConInstructions());
        JDomUtils.addChild(new_element, "conInstructionsBic", openCreditDetail.getAcceptorCnapsCode());
        JDomUtils.addChild(new_element, "conInstructionsNmAdd", openCreditDetail.getAcceptorAddress());
        JDomUtils.addChild(new_element, "cashWay", openCreditDetail.getCashWay());
        JDomUtils.addChild(new_element, "draftInvProportion", openCreditDetail.getDraftProportion());
        JDomUtils.addChild(new_element, "draftInvAmt", openCreditDetail.getDraftAmt().toString());
        //混合付款相关
        if("5".equals(openCreditDetail.getCashWay())){
            JDomUtils.addChild(new_element, "mixDraftInvProportion", openCreditDetail.getMixDraftInvProportion());
            JDomUtils.addChild(new_element, "mixDraftInvAmt", openCreditDetail.getMixDraftInvAmt().toString());
            JDomUtils.addChild(new_element, "mixTenorType", openCreditDetail.getMixTenorType());
        }
        JDomUtils.addChild(new_element, "mixTenorDays", openCreditDetail.getMixTenorDays());
        JDomUtils.addChild(new_element, "durationDesc", openCreditDetail.getExplain());
        JDomUtils.addChild(new_element, "draweeBankBic", openCreditDetail.getDraweeCnapsCode());
        JDomUtils.addChild(new_element, "draweeBankNmAdd", openCreditDetail.getDraweeAddress());
        JDomUtils.addChild(new_element, "isPartShip", openCreditDetail.getIsPartShip());
        JDomUtils.addChild(new_element, "isTranShip", openCreditDetail.getIsTranShip());
        JDomUtils.addChild(new_element, "shipDate", openCreditDetail.getShipDate());
        JDomUtils.addChild(new_element, "presentPeriod", openCreditDetail.getPresentPeriod());
        JDomUtils.addChild(new_element, "presentDay", openCreditDetail.getPresentDay());
        JDomUtils.addChild(new_element, "deliveryPort", openCreditDetail.getDeliveryPort());
        JDomUtils.addChild(new_element, "startAir", openCreditDetail.getStartAir());
        JDomUtils.addChild(new_element, "terminiAir", openCreditDetail.getTerminiAir());
        JDomUtils.addChild(new_element, "termini", openCreditDetail.getTermini());
        JDomUtils.addChild(new_element, "GASDescription", openCreditDetail.getGasDescription());
        JDomUtils.addChild(new_element, "docClause", openCreditDetail.getDocClause());
        JDomUtils.addChild(new_element, "addClause", openCreditDetail.getAddClause());
        JDomUtils.addChild(new_element, "remark", openCreditDetail.getRemark());

        String encoding  = RequestContextUtils.getCharset();
        return JDomUtils.root2String(new_element, encoding);
    }

    @Override
    public List<OpenCreditDetail> parse(BankOpenCreditDetailRequest bankOpenCreditDetailRequest, String s) {
        String encoding =  RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(s,encoding);
        String status =root.getChildText("status");
        String statusText = root.getChildText("statusText");
        if("AAAAAAA".equals(status)){
            EBGCreditUtils.setPaymentState(bankOpenCreditDetailRequest.getDetails(), PaymentState.SUBMITED, status, statusText);
        }else{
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
        return true;
    }
}
