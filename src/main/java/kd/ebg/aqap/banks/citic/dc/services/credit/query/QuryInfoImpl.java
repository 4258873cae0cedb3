/*
 * Fetches and maps the detail of a single import letter of credit. pack builds a DLXMGDET message
 * keyed by credit number and applicant certificate number. parse checks the reply code and turns
 * the reply root into one Credit. The field mapping lives in the public getEach, which
 * QuryCreditImpl also calls on each detail reply it fetches while walking a list page, so the two
 * paths share one mapping. Every value is copied as trimmed text, with no type conversion.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.query;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.credit.queryCredit.atomic.AbstractCreditQueryImpl;
import kd.ebg.aqap.business.credit.queryCredit.atomic.ICreditDetail;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.common.entity.biz.credit.Credit;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditRequest;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QuryInfoImpl extends AbstractCreditQueryImpl implements ICreditDetail {

    @Override
    public String pack(BankQueryCreditDetailRequest bankRequest, Object o) {
        Element root = new Element("stream");
        JDomUtils.addChild(root, "action", "DLXMGDET");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "channelFlag", "XMGM");
        JDomUtils.addChild(root, "letOfcreNo", bankRequest.getCreditNo());
        JDomUtils.addChild(root, "ctfNum", bankRequest.getApplicantCreditNum());

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public List<Credit> parse(BankQueryCreditDetailRequest bankRequest, String response) {
        String encoding = RequestContextUtils.getCharset();
        // Parses with the context charset, the same one pack used to serialize.
        Element root = JDomUtils.string2Root(response, encoding);
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // The reply is passed to ParserUtils.checkRspCode together with the expected code AAAAAAA
        // before any field is read.
        ParserUtils.checkRspCode(rsp, "AAAAAAA");
        List<Credit> credits = new ArrayList<>();
        // getEach always builds a new Credit and never returns null, so a reply that passes the
        // check always yields a list of exactly one element.
        Credit credit = this.getEach(root);
        credits.add(credit);
        return credits;
    }

    /**
     * Reads each field as a direct child of the given element. JDOM's getChildTextTrim returns
     * null for a missing child, so an absent tag leaves that Credit field null. Amounts, dates and
     * proportions all stay as strings, with no parsing or format check.
     */
    public Credit getEach(Element root) {
        Credit credit = new Credit();
        // The same letOfcreNo tag that list rows carry becomes the credit number here.
        String letOfcreNo = root.getChildTextTrim("letOfcreNo");
        credit.setCreditNo(letOfcreNo);
        String ltrcrCurr = root.getChildTextTrim("ltrcrCurr");
        credit.setCurrency(ltrcrCurr);
        String ltrcrAmt = root.getChildTextTrim("ltrcrAmt");
        credit.setAmount(ltrcrAmt);
        String openDate = root.getChildTextTrim("openDate");
        credit.setOpenDate(openDate);
        String contractNo = root.getChildTextTrim("contractNo");
        credit.setContractNo(contractNo);
        String contractAmt = root.getChildTextTrim("contractAmt");
        credit.setContractAmount(contractAmt);
        // letOfcreFrom is stored through setCreditForm.
        String letOfcreFrom = root.getChildTextTrim("letOfcreFrom");
        credit.setCreditForm(letOfcreFrom);
        String letOfcreType = root.getChildTextTrim("letOfcreType");
        credit.setCreditType(letOfcreType);
        String moreProportion = root.getChildTextTrim("moreProportion");
        credit.setMoreProportion(moreProportion);
        String lessProportion = root.getChildTextTrim("lessProportion");
        credit.setLessProportion(lessProportion);
        // The due date and expAddress are stored as the due date and due address.
        String letOfcreDueDate = root.getChildTextTrim("letOfcreDueDate");
        credit.setDueDate(letOfcreDueDate);
        String expAddress = root.getChildTextTrim("expAddress");
        credit.setDueAddress(expAddress);
        // custNmAdd fills only the English applicant address setter.
        String custNmAdd = root.getChildTextTrim("custNmAdd");
        credit.setApplicantAddressEN(custNmAdd);
        String counterNmAdd = root.getChildTextTrim("counterNmAdd");
        credit.setCounterAddress(counterNmAdd);
        String charAccNo = root.getChildTextTrim("charAccNo");
        credit.setCharAccNo(charAccNo);
        String charCrytType = root.getChildTextTrim("charCrytType");
        credit.setCharCurrency(charCrytType);
        String costBear = root.getChildTextTrim("costBear");
        credit.setCostBear(costBear);
        // The BIC tags for the advising, forwarding, acceptor and drawee banks go into setters
        // named CnapsCode. avWtBankBic and issuingBankBIC keep setters named for a BIC.
        String adviBankBIC = root.getChildTextTrim("adviBankBIC");
        credit.setAdviCnapsCode(adviBankBIC);
        String adviBankNmAdd = root.getChildTextTrim("adviBankNmAdd");
        credit.setAdviAddress(adviBankNmAdd);
        String forwardBankBIC = root.getChildTextTrim("forwardBankBIC");
        credit.setForwardCnapsCode(forwardBankBIC);
        String forwardBankNmAdd = root.getChildTextTrim("forwardBankNmAdd");
        credit.setForwardAddress(forwardBankNmAdd);
        String avWtBank = root.getChildTextTrim("avWtBank");
        credit.setAvWtBank(avWtBank);
        String avWtBankBic = root.getChildTextTrim("avWtBankBic");
        credit.setAvWtBankBic(avWtBankBic);
        String avWtBankNmAdd = root.getChildTextTrim("avWtBankNmAdd");
        credit.setAvWtBankNmAdd(avWtBankNmAdd);
        String conInstructions = root.getChildTextTrim("conInstructions");
        credit.setConInstructions(conInstructions);
        // The conInstructions text keeps its own name, but its BIC and name/address go into the
        // acceptor fields.
        String conInstructionsBic = root.getChildTextTrim("conInstructionsBic");
        credit.setAcceptorCnapsCode(conInstructionsBic);
        String conInstructionsNmAdd = root.getChildTextTrim("conInstructionsNmAdd");
        credit.setAcceptorAddress(conInstructionsNmAdd);
        String draftCustFlg = root.getChildTextTrim("draftCustFlg");
        credit.setDraftCustFlg(draftCustFlg);
        String cashWay = root.getChildTextTrim("cashWay");
        credit.setCashWay(cashWay);
        // draftInvProportion and draftInvAmt are shortened to draftProportion and draftAmt, while
        // their mixed counterparts below keep their tag names.
        String draftInvProportion = root.getChildTextTrim("draftInvProportion");
        credit.setDraftProportion(draftInvProportion);
        String draftInvAmt = root.getChildTextTrim("draftInvAmt");
        credit.setDraftAmt(draftInvAmt);
        // tenorType and tenorDays become payType and payDays.
        String tenorType = root.getChildTextTrim("tenorType");
        credit.setPayType(tenorType);
        String tenorDays = root.getChildTextTrim("tenorDays");
        credit.setPayDays(tenorDays);
        String mixDraftInvProportion = root.getChildTextTrim("mixDraftInvProportion");
        credit.setMixDraftInvProportion(mixDraftInvProportion);
        String mixDraftInvAmt = root.getChildTextTrim("mixDraftInvAmt");
        credit.setMixDraftInvAmt(mixDraftInvAmt);
        String mixTenorType = root.getChildTextTrim("mixTenorType");
        credit.setMixTenorType(mixTenorType);
        String mixTenorDays = root.getChildTextTrim("mixTenorDays");
        credit.setMixTenorDays(mixTenorDays);
        // durationDesc is stored through setExplain.
        String durationDesc = root.getChildTextTrim("durationDesc");
        credit.setExplain(durationDesc);
        String draweeBankBic = root.getChildTextTrim("draweeBankBic");
        credit.setDraweeCnapsCode(draweeBankBic);
        String draweeBankNmAdd = root.getChildTextTrim("draweeBankNmAdd");
        credit.setDraweeAddress(draweeBankNmAdd);
        String isPartShip = root.getChildTextTrim("isPartShip");
        credit.setIsPartShip(isPartShip);
        String isTranShip = root.getChildTextTrim("isTranShip");
        credit.setIsTranShip(isTranShip);
        String lastShipDate = root.getChildTextTrim("lastShipDate");
        credit.setLastShipDate(lastShipDate);
        String shipDate = root.getChildTextTrim("shipDate");
        credit.setShipDate(shipDate);
        String presentPeriod = root.getChildTextTrim("presentPeriod");
        credit.setPresentPeriod(presentPeriod);
        String presentDay = root.getChildTextTrim("presentDay");
        credit.setPresentDay(presentDay);
        String deliveryPort = root.getChildTextTrim("deliveryPort");
        credit.setDeliveryPort(deliveryPort);
        String startAir = root.getChildTextTrim("startAir");
        credit.setStartAir(startAir);
        String terminiAir = root.getChildTextTrim("terminiAir");
        credit.setTerminiAir(terminiAir);
        String termini = root.getChildTextTrim("termini");
        credit.setTermini(termini);
        // The tag is GASDescription in upper case, but the setter is setGasDescription.
        String GASDescription = root.getChildTextTrim("GASDescription");
        credit.setGasDescription(GASDescription);
        String docClause = root.getChildTextTrim("docClause");
        credit.setDocClause(docClause);
        String addClause = root.getChildTextTrim("addClause");
        credit.setAddClause(addClause);
        String otherBankInstruction = root.getChildTextTrim("otherBankInstruction");
        credit.setOtherBankInstruction(otherBankInstruction);
        String abTimes = root.getChildTextTrim("abTimes");
        credit.setAbTimes(abTimes);
        String spotArriveAmt = root.getChildTextTrim("spotArriveAmt");
        credit.setSpotArriveAmt(spotArriveAmt);
        String forwardArriveAmt = root.getChildTextTrim("forwardArriveAmt");
        credit.setForwardArriveAmt(forwardArriveAmt);
        String payAmtDone = root.getChildTextTrim("payAmtDone");
        credit.setPayAmtDone(payAmtDone);
        // stt becomes the credit status.
        String stt = root.getChildTextTrim("stt");
        credit.setCreditStatus(stt);
        String issuingBankBIC = root.getChildTextTrim("issuingBankBIC");
        credit.setIssuingBankBIC(issuingBankBIC);

        return credit;
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public String getBizCode() {
        // Matches the action that pack sends.
        return "DLXMGDET";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("进口信用证开证详情查询", "QuryInfoImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(QueryCreditRequest queryCreditRequest) {
        // Accepts every request.
        return true;
    }

}
