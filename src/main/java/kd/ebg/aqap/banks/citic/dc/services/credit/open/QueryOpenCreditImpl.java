/*
 * Queries the status of an import letter-of-credit application (action DLIMCQRY), using the
 * clientID and ctfNum of the request's first detail. parse stores the bank's credit number on that
 * first detail. It then maps the application status code to a payment state and applies that state
 * to every detail. A non-success top-level reply leaves all details UNKNOWN and sets no credit
 * number.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.open;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.credit.EBGCreditUtils;
import kd.ebg.aqap.business.credit.openCredit.atomic.AbstractQueryOpenCreditImpl;
import kd.ebg.aqap.business.credit.openCredit.atomic.IQueryOpenCredit;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryOpenCreditImpl extends AbstractQueryOpenCreditImpl implements IQueryOpenCredit {

    @Override
    public String pack(BankOpenCreditDetailRequest bankOpenCreditDetailRequest, String functionCode) {
        List<OpenCreditDetail> openCreditDetails = bankOpenCreditDetailRequest.getDetails();
        // Only the first detail is used to build the query. An empty detail list throws
        // IndexOutOfBoundsException.
        OpenCreditDetail openCreditDetail = openCreditDetails.get(0);

        Element root = new Element("stream");
        JDomUtils.addChild(root, "action", "DLIMCQRY");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        // These two identifiers must match what OpenCreditImpl sent, or the bank cannot locate the
        // application.
        JDomUtils.addChild(root, "clientID", openCreditDetail.getDetailBizNo());
        JDomUtils.addChild(root, "ctfNum", openCreditDetail.getApplicantCreditNum());

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public List<OpenCreditDetail>  parse(BankOpenCreditDetailRequest bankOpenCreditDetailRequest, String bankResponse) {
        List<OpenCreditDetail> openCreditDetails = bankOpenCreditDetailRequest.getDetails();
        OpenCreditDetail openCreditDetail = openCreditDetails.get(0);

        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(bankResponse, encoding);
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        // On a non-success status, every detail is set to UNKNOWN with the bank's code and text,
        // and the list is not read.
        if (!"AAAAAAA".equals(status)) {
            EBGCreditUtils.setPaymentState(bankOpenCreditDetailRequest.getDetails(), PaymentState.UNKNOWN, status, statusText);
        }else{
            Element listEle = root.getChild("list");
            List<Element> eleList = listEle.getChildren();
            // Only the first child of list is read. A success reply is therefore expected to
            // contain a list with at least one entry.
            Element element = eleList.get(0);
            String letOfcreNo = element.getChildText("letOfcreNo");
            // The credit number is stored only on the first detail, while the state set below is
            // applied to all details.
            openCreditDetail.setCreditNo(letOfcreNo);

            String isslcAplyStat = element.getChildText("isslcAplyStat");//开证状态
            String isslcAplyDesc = element.getChildText("isslcAplyDesc");//开证状态描述
            // Status "7" maps to SUCCESS, "8" or "3" to FAIL, and "2", "5" or "6" to SUBMITED. Any
            // other value, including a missing one, gives UNKNOWN. The raw status and its
            // description are stored with the state.
            if("7".equals(isslcAplyStat)){
                EBGCreditUtils.setPaymentState(bankOpenCreditDetailRequest.getDetails(), PaymentState.SUCCESS, isslcAplyStat, isslcAplyDesc);
            }else if("8".equals(isslcAplyStat)||"3".equals(isslcAplyStat)){
                EBGCreditUtils.setPaymentState(bankOpenCreditDetailRequest.getDetails(), PaymentState.FAIL, isslcAplyStat, isslcAplyDesc);
            }else if("2".equals(isslcAplyStat)||"5".equals(isslcAplyStat)||"6".equals(isslcAplyStat)){
                EBGCreditUtils.setPaymentState(bankOpenCreditDetailRequest.getDetails(), PaymentState.SUBMITED, isslcAplyStat, isslcAplyDesc);
            }else{
                EBGCreditUtils.setPaymentState(bankOpenCreditDetailRequest.getDetails(), PaymentState.UNKNOWN, isslcAplyStat, isslcAplyDesc);
            }
        }
        return openCreditDetails;
    }

    @Override
    public int getBatchSize() {
        // Returns 0, the same batch size that OpenCreditImpl reports.
        return 0;
    }

    @Override
    public String getDeveloper() {
        return "developer";
    }

    @Override
    public String getBizCode() {
        return "DLIMCQRY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("进口信用证开证-查询","QueryOpenCreditImpl_0","ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(OpenCreditDetail openCreditDetail) {
        // Every detail matches, so this query handles every application submitted through
        // OpenCreditImpl.
        return true;
    }
}
