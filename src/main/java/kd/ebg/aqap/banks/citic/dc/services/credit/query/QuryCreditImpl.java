/*
 * Queries import letters of credit for one applicant certificate number and a date range, one page
 * of list rows at a time. pack builds the list request for the requested page, parse checks the
 * reply and, for every row with a letter number, sends a second detail request and maps that reply
 * into a Credit using QuryInfoImpl.getEach. getNextPageTag and isLastPage drive paging with the
 * same fixed page size that pack sends. Detail lookups that fail are logged and skipped, so one
 * bad letter does not stop the rest of the page from being returned.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.query;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.credit.queryCredit.atomic.AbstractCreditQueryImpl;
import kd.ebg.aqap.business.credit.queryCredit.atomic.ICreditDetail;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.common.entity.biz.credit.Credit;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QuryCreditImpl extends AbstractCreditQueryImpl implements ICreditDetail {

    private static final EBGLogger log = EBGLogger.getInstance().getLogger(QuryCreditImpl.class);
    /**
     * Fixed rows per page. It is used both as the pageNumber sent in pack and as the threshold in
     * isLastPage, so changing it changes both together.
     */
    private static final int pageSize = 20;


    @Override
    public String pack(BankQueryCreditDetailRequest bankRequest, Object o) {
        int page = bankRequest.getPageNum();
        // Converts the 1-based page number into a 1-based starting record. For example, page 1
        // gives "1" and page 3 gives (3-1)*20+1 = "41".
        String startNum = (((page - 1) * pageSize) + 1) + "";
        Element root = new Element("stream");
        JDomUtils.addChild(root, "action", "DLXMGAQY");
        // The user name comes from the bank parameters of the current request context, not from
        // the request object.
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "channelFlag", "XMGM");
        JDomUtils.addChild(root, "ctfNum", bankRequest.getApplicantCreditNum());
        JDomUtils.addChild(root, "startRecord", startNum);
        JDomUtils.addChild(root, "pageNumber", pageSize + "");
        // Both dates are sent as yyyyMMdd, so 5 March 2024 becomes 20240305. A null start or end
        // date throws NullPointerException here.
        JDomUtils.addChild(root, "startDate", bankRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "endDate", bankRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));

        // The same context charset is used to serialize here and to parse replies in parse and
        // isLastPage, so the two stay consistent.
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public List<Credit> parse(BankQueryCreditDetailRequest bankRequest, String response) {
        List<Credit> credits = new ArrayList<>();
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(response, encoding);
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // Any code other than AAAAAAA (compared ignoring case) leaves the success path.
        if (!"AAAAAAA".equalsIgnoreCase(rsp.getResponseCode())) {
            // PBRA001 is not treated as an error. It yields an empty list, so an empty page does
            // not fail the query.
            if("PBRA001".equalsIgnoreCase(rsp.getResponseCode())){
                return credits;
            }
            // Every other non-success code throws a service exception that carries the bank's code
            // and message.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询信用证列表返回非成功交易码。银行返回:%1$s,%2$s", "QuryCreditImpl_2", "ebg-aqap-banks-citic-dc", new Object[0])
                    , rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        // Each child of list is one letter row. Only letOfcreNo and clientID are read from it, and
        // the remaining details come from the separate detail call.
        Element list = root.getChild("list");
        List<Element> rows = list.getChildren();
        for (int i = 0; i < rows.size(); i++) {
            Element row = rows.get(i);
            String letOfcreNo = row.getChildTextTrim("letOfcreNo");
            String clientID = row.getChildTextTrim("clientID");
            // Rows with an empty or missing letter number are skipped without a detail call.
            if (StringUtils.isNotEmpty(letOfcreNo)) {
                // Costs one extra bank round trip per row, made one after another, so a full page
                // can trigger 20 detail requests.
                Credit credit = getCreditDetail(letOfcreNo, bankRequest.getApplicantCreditNum());
                //信息查询单返回异常，只能跳过，不影响已处理数据上报
                if (credit != null) {
                    // clientID is set after getEach has filled the Credit, so the list row
                    // supplies the detail business number.
                    credit.setDetailBizNo(clientID);
                    credits.add(credit);
                }
            }
        }
        return credits;
    }

    /**
     * Returns null instead of throwing when the detail reply is not AAAAAAA, after logging the
     * letter number. This lets parse skip that letter and keep the others.
     */
    private Credit getCreditDetail(String letOfcreNo, String ctfNum) {
        String sendMsg = getDetailpacker(letOfcreNo, ctfNum);
        // Sends the detail message through the inherited doBussiness and parses the string it
        // returns with the context charset.
        String responseStr = doBussiness(sendMsg);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = ParserProxy.parseResponeCode(root);

        if (!"AAAAAAA".equalsIgnoreCase(rsp.getResponseCode())) {
            log.error("查询信用证异常：" + letOfcreNo);
            return null;
        }
        // A fresh QuryInfoImpl is created only to reuse its getEach field mapping, which reads
        // fields from the top level of the detail reply.
        QuryInfoImpl quryInfo = new QuryInfoImpl();
        return quryInfo.getEach(root);
    }

    /**
     * Builds the same DLXMGDET message as QuryInfoImpl.pack, but takes the letter number and
     * certificate number as arguments instead of from a request.
     */
    private String getDetailpacker(String letOfcreNo, String ctfNum) {
        Element root = new Element("stream");
        JDomUtils.addChild(root, "action", "DLXMGDET");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "channelFlag", "XMGM");
        JDomUtils.addChild(root, "letOfcreNo", letOfcreNo);
        JDomUtils.addChild(root, "ctfNum", ctfNum);

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public String getBizCode() {
        // Names both actions this class sends: the list query and the per-row detail query.
        return "DLXMGAQY/DLXMGDET";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("进口信用证开证列表查询/进口信用证开证详情查询", "QuryCreditImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(QueryCreditRequest queryCreditRequest) {
        return true;
    }

    @Override
    public String getNextPageTag(String currentRsp, String currentPageTag) {
        // The page tag is a decimal page number, so "3" becomes "4". A non-numeric tag throws
        // NumberFormatException.
        int nextPage = Integer.parseInt(currentPageTag) + 1;
        return nextPage + "";
    }

    @Override
    public boolean isLastPage(String currentRsp, String currentPageTag) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(currentRsp, encoding);
        Element list = root.getChild("list");
        List<Element> rows = list.getChildren();
        // Only a short page ends paging. With 20 rows per page, 20 rows means "not last" and 0 to
        // 19 rows means "last", so a final page of exactly 20 rows leads to one more request.
        if (rows != null && rows.size() >= pageSize) {// 非末页
            return false;
        }
        return true;// 末页
    }
}
