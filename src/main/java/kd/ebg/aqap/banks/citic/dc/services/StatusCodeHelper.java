/*
 * Classifies bank status codes using three lookup tables and answers whether a code belongs to one
 * of them. Each check trims the code, looks it up and reports a hit only when the mapped text is
 * non-empty, so an empty or null code is never a hit. The tables overlap: "AAAAAAA" is in both
 * statusCodesMap and doingCodesMap, and "EEEEEEE" and "UNKNOWN" are in both statusCodesMap and
 * unKnownCodesMap, so callers must choose the order in which they ask. The tables are filled once
 * in the static initializer and only read afterwards within this class.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 批次或网银交易状态码
 */
public class StatusCodeHelper {

    /**
     * Known codes of the bank's reply; isFailCode treats any code outside this table as a failure.
     */
    private static Map<String, String> statusCodesMap = new HashMap<>(16);
    /**
     * Codes read as still in progress, including CP07818, CP07819 and CP07823, which
     * statusCodesMap lacks.
     */
    private static Map<String, String> doingCodesMap = new HashMap<>(16);
    /**
     * Codes with no settled outcome; the four ED020xx entries share one review-state text.
     */
    private static Map<String, String> unKnownCodesMap = new HashMap<>(16);

    static {
        // Texts come from ResManager under the ebg-aqap-banks-citic-dc resource group and depend
        // on the active locale; the lookups below only test that a text is non-empty.
        statusCodesMap.put("AAAAAAA", ResManager.loadKDString("交易处理成功", "StatusCodeHelper_0", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("AAAAAAB", ResManager.loadKDString("经办成功待审核", "StatusCodeHelper_1", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("AAAAAAC", ResManager.loadKDString("预约支付成功", "StatusCodeHelper_2", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("AAAAAAD", ResManager.loadKDString("现金管理代理收款信息查询交易专用，表示扣款方审核通过，扣款成功。", "StatusCodeHelper_3", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("AAAAAAE", ResManager.loadKDString("已提交银行处理，需稍后使用“交易状态查询”交易进行查询。", "StatusCodeHelper_4", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("AAAAAAF", ResManager.loadKDString("批次导入提交成功。", "StatusCodeHelper_5", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("BBBBBBB", ResManager.loadKDString("批次处理部分成功。", "StatusCodeHelper_6", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("CCCCCCC", ResManager.loadKDString("交易处理中", "StatusCodeHelper_7", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("EEEEEEE", ResManager.loadKDString("交易未产生", "StatusCodeHelper_8", "ebg-aqap-banks-citic-dc", new Object[0]));
        statusCodesMap.put("UNKNOWN", ResManager.loadKDString("交易状态未知", "StatusCodeHelper_9", "ebg-aqap-banks-citic-dc", new Object[0]));

        // The first eight entries repeat statusCodesMap with the same keys and texts.
        doingCodesMap.put("AAAAAAA", ResManager.loadKDString("交易处理成功", "StatusCodeHelper_0", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("AAAAAAB", ResManager.loadKDString("经办成功待审核", "StatusCodeHelper_1", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("AAAAAAC", ResManager.loadKDString("预约支付成功", "StatusCodeHelper_2", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("AAAAAAD", ResManager.loadKDString("现金管理代理收款信息查询交易专用，表示扣款方审核通过，扣款成功。", "StatusCodeHelper_3", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("AAAAAAE", ResManager.loadKDString("已提交银行处理，需稍后使用“交易状态查询”交易进行查询。", "StatusCodeHelper_4", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("AAAAAAF", ResManager.loadKDString("批次导入提交成功。", "StatusCodeHelper_5", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("BBBBBBB", ResManager.loadKDString("批次处理部分成功。", "StatusCodeHelper_6", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("CCCCCCC", ResManager.loadKDString("交易处理中", "StatusCodeHelper_7", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("CP07818", ResManager.loadKDString("该笔单子现处于审核中状态", "StatusCodeHelper_11", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("CP07819", ResManager.loadKDString("该笔单子现处于审核完成，等待发送主机状态", "StatusCodeHelper_12", "ebg-aqap-banks-citic-dc", new Object[0]));
        doingCodesMap.put("CP07823", ResManager.loadKDString("该笔单子现处于线程处理中状态", "StatusCodeHelper_13", "ebg-aqap-banks-citic-dc", new Object[0]));

        unKnownCodesMap.put("UNKNOWN", ResManager.loadKDString("交易状态未知", "StatusCodeHelper_9", "ebg-aqap-banks-citic-dc", new Object[0]));
        unKnownCodesMap.put("EEEEEEE", ResManager.loadKDString("交易未产生", "StatusCodeHelper_8", "ebg-aqap-banks-citic-dc", new Object[0]));
        unKnownCodesMap.put("ED02087", ResManager.loadKDString("审核状态", "StatusCodeHelper_10", "ebg-aqap-banks-citic-dc", new Object[0]));
        unKnownCodesMap.put("ED02088", ResManager.loadKDString("审核状态", "StatusCodeHelper_10", "ebg-aqap-banks-citic-dc", new Object[0]));
        unKnownCodesMap.put("ED02095", ResManager.loadKDString("审核状态", "StatusCodeHelper_10", "ebg-aqap-banks-citic-dc", new Object[0]));
        unKnownCodesMap.put("ED02096", ResManager.loadKDString("审核状态", "StatusCodeHelper_10", "ebg-aqap-banks-citic-dc", new Object[0]));
    }

    /**
     * 非成功状态码均认为是失败状态
     */
    public static boolean isFailCode(String status) {
        // An empty code is not a failure, so a missing status never reports failure through this
        // check.
        if (StringUtils.isEmpty(status)) {
            return false;
        }
        // Trimming lets " CCCCCCC " match; "CP07818" is absent here and so counts as a failure
        // even though isDoingCode also accepts it.
        String valueStr = statusCodesMap.get(status.trim());
        if (StringUtils.isEmpty(valueStr)) {
            return true;
        }
        return false;
    }

    /**
     * True for a trimmed code in doingCodesMap, e.g. "CCCCCCC" or "CP07823"; false for null, empty
     * or unlisted codes.
     */
    public static boolean isDoingCode(String status) {
        if (StringUtils.isEmpty(status)) {
            return false;
        }
        String valueStr = doingCodesMap.get(status.trim());
        if (StringUtils.isEmpty(valueStr)) {
            return false;
        }
        return true;
    }

    /**
     * True only for the six codes in unKnownCodesMap after trimming, such as "ED02087"; lookups
     * are case-sensitive, so "unknown" gives false.
     */
    public static boolean isUnkownCode(String status) {
        if (StringUtils.isEmpty(status)) {
            return false;
        }
        String valueStr = unKnownCodesMap.get(status.trim());
        if (StringUtils.isEmpty(valueStr)) {
            return false;
        }
        return true;
    }
}
