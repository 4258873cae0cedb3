/*
 * Fetches account transaction details from the bank as XML, page by page, and turns each row into
 * a DetailInfo. detail and hisDetail run the same loop: they reset the shared current page to
 * start record 1, call doBiz, collect the details, and advance by PAGE_SIZE until the last-page
 * flag is set or a page comes back empty. pack reads the shared current page when building a
 * request, and parse sets the last-page flag the loop checks. parse also maps row fields and gives
 * receipt numbers that are unique within one page.
 */
package kd.ebg.aqap.banks.citic.dc.services.detail;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {
    /**
     * One value serves three roles: the pageNumber sent in each request, the step between start
     * records, and the row count below which a page counts as the last.
     */
    static final int PAGE_SIZE = 20;

    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        List<DetailInfo> detailInfos = new ArrayList<DetailInfo>(1);
        // The current page holds a start record, not a page number: the loop sends 1, then 21,
        // then 41.
        setCurrentPage("1");
        boolean isLastPage = false;
        // parse only ever sets the flag to true, so it must be cleared here or a flag left over
        // from an earlier query would stop the loop after one page.
        setLastPage(isLastPage);
        while (!isLastPage) {
            EBBankDetailResponse detailResponse = doBiz(request);

            if (Objects.nonNull(detailResponse)) {
                if (Objects.nonNull(detailResponse.getDetails())) {
                    // An empty page ends the loop at once; a null response or null detail list
                    // instead moves on to the next start record.
                    if (detailResponse.getDetails().size() == 0) {
                        break;
                    }
                    detailInfos.addAll(detailResponse.getDetails());
                }
            }

            // Example: start record 21 becomes 41 for the next request.
            setCurrentPage(Integer.parseInt(getCurrentPage()) + PAGE_SIZE);
            // Reads the flag that parse set while handling this page.
            isLastPage = isLastPage();
        }
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        // Same loop as detail for history queries, sharing the same current page and last-page
        // state.
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        setCurrentPage("1");
        boolean isLastPage = false;
        setLastPage(isLastPage);
        while (!isLastPage) {
            EBBankDetailResponse detailResponse = doBiz(request);

            if (Objects.nonNull(detailResponse)) {
                if (Objects.nonNull(detailResponse.getDetails())) {
                    if (detailResponse.getDetails().size() == 0) {
                        break;
                    }
                    detailInfos.addAll(detailResponse.getDetails());
                }
            }

            setCurrentPage(Integer.parseInt(getCurrentPage()) + PAGE_SIZE);
            isLastPage = isLastPage();
        }
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String pack(BankDetailRequest request) {
        BankAcnt acnt = request.getAcnt();
        String accNo = acnt.getAccNo();
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLTRNALL");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "accountNo", accNo);

        // The range from 0.00 to 9999999999999.99 lets rows of any amount in that span through.
        JDomUtils.addChild(root, "lowAmount", "0.00");
        JDomUtils.addChild(root, "upAmount", "9999999999999.99");

        LocalDate startDate = request.getStartDate();
        LocalDate endDate = request.getEndDate();

        // Dates are sent as eight digits in the yyyyMMdd pattern.
        JDomUtils.addChild(root, "startDate", startDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "endDate", endDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));

        JDomUtils.addChild(root, "pageNumber", String.valueOf(PAGE_SIZE));
        // Start record set by the paging loop in detail or hisDetail.
        JDomUtils.addChild(root, "startRecord", getCurrentPage());
        JDomUtils.addChild(root, "controlFlag", "1");

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        List<DetailInfo> detailList = new ArrayList<>(16);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // Any code other than AAAAAAA or PBRA001 throws a service exception carrying the bank's
        // code and message; PBRA001 returns an empty list, which ends the paging loop.
        if (!"AAAAAAA".equalsIgnoreCase(rsp.getResponseCode())) {
            if ("PBRA001".equalsIgnoreCase(rsp.getResponseCode())) {
                return new EBBankDetailResponse(detailList);
            } else {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询交易明细返回非成功交易码。银行返回:%1$s,%2$s", "DetailImpl_4", "ebg-aqap-banks-citic-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
            }
        }
        String accNo = ParserUtils.getUnNullElementTextValue(root, "accountNo", ResManager.loadKDString("账号", "DetailImpl_1", "ebg-aqap-banks-citic-dc", new Object[0]));
        Map<String, Integer> countMap = new HashMap<>(16);
        //查询记录总条数
        int totalRecords = Integer.parseInt(root.getChildText("totalRecords"));
        int returnRecords = Integer.parseInt(root.getChildText("returnRecords"));
        int intPageTag = Integer.parseInt(getCurrentPage());
        // Example: with 40 records in total, start record 41 gives 41 - 1 = 40, so it is the last
        // page; a page returning 7 rows is also the last, since 7 is below 20.
        if (intPageTag - 1 == totalRecords || returnRecords < PAGE_SIZE) {
            setLastPage(true);
        }
        Element list = root.getChild("list");
        List<Element> rows = list.getChildren();

        for (int i = 0; i < rows.size(); i++) {
            DetailInfo detail = new DetailInfo();
            Element row = rows.get(i);

            String abstractText = row.getChildText("abstract");
            String balance = row.getChildText("balance");
            String cashTransferFlag = row.getChildText("cashTransferFlag");//钞汇
            String ckId = row.getChildText("ckId");//记账主管号
            String ckName = row.getChildText("ckName");//记账主管姓名
            String creditDebitFlag = row.getChildText("creditDebitFlag");
            String hostTranCode = row.getChildText("hostTranCode");//主机交易码
            String opId = row.getChildText("opId");//经办人
            String opName = row.getChildText("opName");//经办人姓名
            String oppAccountName = row.getChildText("oppAccountName");
            String oppAccountNo = row.getChildText("oppAccountNo");
            String oppOpenBankName = row.getChildText("oppOpenBankName");
            String sumTranNo = row.getChildText("sumTranNo");//汇总登录流水号
            String tranAmount = ParserUtils.getUnNullElementTextValue(row, "tranAmount", ResManager.loadKDString("交易金额", "DetailImpl_2", "ebg-aqap-banks-citic-dc", new Object[0]));
            String transDate = row.getChildText("tranDate");
            String tranNo = row.getChildText("tranNo");
            String tranTime = row.getChildText("tranTime");
            String valueDate = row.getChildText("valueDate");
            String chkNum = row.getChildText("chkNum");
            String refundFlag = row.getChildText("e3rtFlag");
            // A refund flag of "0" marks the row as a refund; other values leave the transaction
            // type unset.
            if ("0".equals(refundFlag)) {
                detail.setTransType(TransTypeEnum.REFUND.getName());
            }
            detail.setAccNo(accNo);
            // Balance is optional; an empty value leaves it unset rather than failing BigDecimal
            // parsing.
            if (!StringUtils.isEmpty(balance)) {
                detail.setBalance(new BigDecimal(balance));
            }
            detail.setOppAccName(oppAccountName);
            detail.setOppAccNo(oppAccountNo);
            detail.setOppBankName(oppOpenBankName);
            // Date and time are joined into fourteen digits, so tranTime must be six digits, for
            // example "093015" for 09:30:15.
            LocalDateTime transTime = LocalDateTime.parse(transDate + tranTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            detail.setTransTime(transTime);// 交易时间
            detail.setTransDate(LocalDate.parse(transDate, DateTimeFormatter.ofPattern("yyyyMMdd")));
            // Only "D", in any case, is a debit; any other value counts as a credit. A missing
            // flag throws here, since equalsIgnoreCase is called on it.
            if (creditDebitFlag.equalsIgnoreCase("D")) {
                detail.setDebitAmount(new BigDecimal(tranAmount));
                detail.setCreditAmount(new BigDecimal("0.00"));
            } else {
                detail.setDebitAmount(new BigDecimal("0.00"));
                detail.setCreditAmount(new BigDecimal(tranAmount));
            }
            detail.setCurrency(request.getBankCurrency());
            // The explanation is taken from the abstract text around the ★ marker by BizNoUtil.
            detail.setExplanation(BizNoUtil.getMsg("★", abstractText));


            // For debits, the KDRetFlag comes first from the ★ part of the abstract, else from
            // chkNum after its first "KD", for example "AKD123" gives "123". The pay sequence id
            // is set even when neither source gives a value, so it stays empty.
            if ("D".equalsIgnoreCase(creditDebitFlag)) {
                String kdRetFlag = "";
                if (!StringUtils.isEmpty(abstractText) && abstractText.contains("★")) {
                    kdRetFlag = BizNoUtil.getIdNullAsBlank("★", abstractText);
                    DetailSysFiled.set(detail, "KDRetFlag", kdRetFlag);
                } else if (!StringUtils.isEmpty(chkNum) && chkNum.indexOf("KD") != -1) {
                    kdRetFlag = chkNum.substring(chkNum.indexOf("KD") + 2);
                    DetailSysFiled.set(detail, "KDRetFlag", kdRetFlag);
                }
                detail.setPayBankDetailSeqID(kdRetFlag);
            }
            if (!StringUtils.isEmpty(sumTranNo)) {
                DetailSysFiled.set(detail, "bizRefNo", sumTranNo);
            }

            // The structured JSON of the raw row is used for receipt matching and is also stored
            // on the detail.
            String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(row);
            String receiptNo;
            // 交易码 1092025：回单号匹配数据中另加入金额和对手方账号
            if (Objects.equals(hostTranCode, "1092025")) {
                JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                jsonObject.put("Amount", tranAmount);
                jsonObject.put("tranNo", "e");
                jsonObject.put("oppAccNo", oppAccountNo);
                receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDate, jsonObject.toJSONString());
            } else {
                receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDate, jsonStr);
            }
            // The first use of a receipt number keeps it unchanged and records 0; later repeats
            // get a suffix, so the second becomes "-0001" and the third "-0002". countMap is new
            // on each parse call, so repeats across pages get no suffix.
            if (countMap.containsKey(receiptNo)) {
                int count = countMap.get(receiptNo) + 1;
                countMap.put(receiptNo, count);
                receiptNo = receiptNo + "-" + String.format("%04d", count);
            } else {
                countMap.put(receiptNo, 0);
            }
            detail.setJsonMap(jsonStr);
            detail.setReceiptNo(receiptNo);
            detail.setBankDetailNo(tranNo);
            // Index i always equals the list size here, so this appends and keeps the bank's row
            // order.
            detailList.add(i, detail);
        }
        return new EBBankDetailResponse(detailList);
    }

    @Override
    public String getBizCode() {
        return "DLTRNALL";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("交易明细查询", "DetailImpl_3", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public String getDeveloper() {
        return "dev_b";
    }
}
