// Stand-in for the EBG gateway host: base of a documents-received query, page by page, with the automatic packer and parser.
package kd.ebg.aqap.business.credit.queryCreditReceived.atomic;

import java.lang.reflect.Method;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailResponse;
import kd.ebg.aqap.common.entity.biz.credit.CreditReceived;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditReceivedRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.BankSender;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public abstract class AbstractCreditReceivedImpl implements IBankService {
    public abstract List<CreditReceived> parse(BankQueryCreditReceivedDetailRequest request, String responseStr);

    public abstract String pack(BankQueryCreditReceivedDetailRequest request, Object pageTag);

    public abstract boolean match(QueryCreditReceivedRequest request);

    public boolean isPackerAuto() {
        return false;
    }

    public boolean isParserAuto() {
        return false;
    }

    public String getStructIdPacker() {
        return getBizCode();
    }

    public String getNextPageTag(String currentRsp, String currentPageTag) {
        return String.valueOf(Integer.parseInt(currentPageTag) + 1);
    }

    public boolean isLastPage(String currentRsp, String currentPageTag) {
        return true;
    }

    public String packerUtil(BankQueryCreditReceivedDetailRequest request, String pageTag) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMdd");
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", getStructIdPacker());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "startDate", request.getStartDate().format(format));
        JDomUtils.addChild(root, "endDate", request.getEndDate().format(format));
        JDomUtils.addChild(root, "startRecord", pageTag);
        JDomUtils.addChild(root, "pageNumber", "20");
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    public List<CreditReceived> parserUtil(BankQueryCreditReceivedDetailRequest request, String responseStr) {
        List<CreditReceived> received = new ArrayList<>();
        Element list = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset()).getChild("list");
        for (Element row : list == null ? new ArrayList<Element>() : list.getChildren("row")) {
            CreditReceived item = new CreditReceived();
            for (Element field : row.getChildren()) {
                String setter = "set" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
                try {
                    Method method = CreditReceived.class.getMethod(setter, String.class);
                    method.invoke(item, field.getText());
                } catch (NoSuchMethodException e) {
                    // a field the gateway does not keep
                } catch (ReflectiveOperationException e) {
                    throw EBExceiptionUtil.serviceException(e.getMessage(), e);
                }
            }
            received.add(item);
        }
        return received;
    }

    public BankQueryCreditReceivedDetailResponse doBiz(BankQueryCreditReceivedDetailRequest request) {
        List<CreditReceived> received = new ArrayList<>();
        String pageTag = "1";
        while (true) {
            String message = isPackerAuto() ? packerUtil(request, pageTag) : pack(request, pageTag);
            String response = BankSender.send(message);
            received.addAll(isParserAuto() ? parserUtil(request, response) : parse(request, response));
            if (isLastPage(response, pageTag)) {
                return new BankQueryCreditReceivedDetailResponse(received);
            }
            pageTag = getNextPageTag(response, pageTag);
        }
    }
}
