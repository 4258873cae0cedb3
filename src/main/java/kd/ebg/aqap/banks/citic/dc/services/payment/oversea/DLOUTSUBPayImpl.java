/*
 * Builds the single-payment outward remittance request (action DLOUTSUB) as an XML "stream"
 * document from the first payment of a request, and reads the bank's reply back into those
 * payments. pack resolves payer and payee countries and derives a domestic/overseas flag from
 * them. That flag, with the business type code, drives validation and the choice of several
 * optional fields. Any failed check aborts with a service exception before XML text is produced.
 * Status of submitted payments is followed up through DLOUTAQYQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.oversea;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.PaymentUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DLOUTSUBPayImpl extends AbstractPayImpl implements IPay {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(DLOUTSUBPayImpl.class);

    @Override
    public int getBatchSize() {
        // One payment per bank request, which is why pack only ever reads index 0 of the payment
        // list.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return DLOUTAQYQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {

        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // With batch size 1 this entry is the whole request; an empty list would fail here with an
        // index exception.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        String busCode = paymentInfo.getBusinessTypeCode();//业务类型 1贸易、4同名划转
        // Looks up the payee country by name first, then falls back to getCountryInfo with the
        // same value; a null result from both is rejected further down.
        CountryISOCode payeeCode = ISOCountryUtils.getInstance().getCountryInfoByName(paymentInfo.getIncomeCountry());
        if (null == payeeCode) {
            payeeCode = ISOCountryUtils.getInstance().getCountryInfo(paymentInfo.getIncomeCountry());
        }
        // Only the payer country is checked for emptiness here; an unresolved payee country is
        // caught by the combined null check below.
        if (StringUtils.isEmpty(paymentInfo.getAccCountry())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("未维护付款方账号所在国家地区。", "DLOUTSUBPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]));
        }
        logger.info("付款方账号所在国家地区 {}", paymentInfo.getAccCountry());
        CountryISOCode payerCode = ISOCountryUtils.getInstance().getCountryInfoByName(paymentInfo.getAccCountry());
        if (null == payerCode) {
            payerCode = ISOCountryUtils.getInstance().getCountryInfo(paymentInfo.getAccCountry());
        }
        if (null == payeeCode || null == payerCode) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("未找到收款方或付款方账号所在国家地区。", "DLOUTSUBPayImpl_7", "ebg-aqap-banks-citic-dc", new Object[0]));
        }
        // Overseas when either side's two-letter code is not CN, case-insensitively. For example,
        // payer CN and payee HK gives true (froFlag "1"); both CN gives false (froFlag "2").
        boolean isOversea = !"CN".equalsIgnoreCase(payeeCode.geteChart2()) || !"CN".equalsIgnoreCase(payerCode.geteChart2());// 境内外标识
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLOUTSUB");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());// 客户端流水号
        JDomUtils.addChild(root, "unitCode", "734201");// 机构号
        JDomUtils.addChild(root, "channelFlag", "XMGM");  // 渠道标识
        JDomUtils.addChild(root, "bsnType", paymentInfo.getBusinessTypeCode());// 业务类型
        boolean isoCurrency = CurrencyUtils.isISOCurrency(paymentInfo.getPayCurrency());// 是否为ISO货币
        // ISO currencies are converted to the bank's currency code; any other value is sent
        // unchanged.
        JDomUtils.addChild(root, "outCryType", isoCurrency ? CurrencyUtils.convert2Bank(paymentInfo.getPayCurrency()) : paymentInfo.getPayCurrency());
        JDomUtils.addChild(root, "outAmt", paymentInfo.getAmount().toPlainString());
        // Value date is the booking time if one is set, otherwise the request time, formatted as
        // an eight-digit year-month-day string.
        if (Objects.isNull(paymentInfo.getBookingTime())) {
            JDomUtils.addChild(root, "valueDate", paymentInfo.getRequestTime().format(DateTimeFormatter.BASIC_ISO_DATE));
        } else {
            JDomUtils.addChild(root, "valueDate", paymentInfo.getBookingTime().format(DateTimeFormatter.BASIC_ISO_DATE));
            // A booking time also flags the payments as booked payments.
            PaymentUtil.setBookPayFlag(paymentInfos);
        }
        JDomUtils.addChild(root, "remAccNo", paymentInfo.getAccNo());// 汇出汇款业务--付款账号
        JDomUtils.addChild(root, "remAccNo2", "");// 副账号无
        // The remittance currency comes from the paying account, while the amount below is the
        // payment amount.
        String currency = bankPayRequest.getAcnt().getCurrency();
        currency = CurrencyUtils.convert2Bank(currency);
        JDomUtils.addChild(root, "remCryType", currency);
        JDomUtils.addChild(root, "remCryType2", "");
        JDomUtils.addChild(root, "etrnCurrAmt", paymentInfo.getAmount().toPlainString());
        JDomUtils.addChild(root, "etrnCurrAmt2", "");
        // Same-name transfer (type 4) that is domestic must have payee country CHN. Together with
        // the type 4 overseas check further down, type 4 passes only when both sides resolve to CN
        // and the payee's three-letter code is CHN.
        if ("4".equalsIgnoreCase(busCode) && !isOversea && !"CHN".equalsIgnoreCase(payeeCode.geteChart3())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("当业务类型为同名划转、境内外标识为境内时，收款人常驻国家必须为CHN-中华人民共和国。", "DLOUTSUBPayImpl_1", "ebg-aqap-banks-citic-dc", new Object[0]));
        }
        // For example, payer in US and payee in CN makes isOversea true with payee code CHN, so
        // the request is rejected.
        if (isOversea && "CHN".equalsIgnoreCase(payeeCode.geteChart3())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("境内外标识为境外时，收款人常驻国家不能是CHN-中华人民共和国", "DLOUTSUBPayImpl_2", "ebg-aqap-banks-citic-dc", new Object[0]));
        }
        JDomUtils.addChild(root, "rcvPreCountry", payeeCode.geteChart3());
        JDomUtils.addChild(root, "rBankAgeBIC", paymentInfo.getProxyBankSwiftCode());
        JDomUtils.addChild(root, "rBankNmOfAdd", "");
        JDomUtils.addChild(root, "rBankAcc", paymentInfo.getProxyAccNo());
        JDomUtils.addChild(root, "rcvAcc", paymentInfo.getIncomeAccNo());// 收款人账号
        JDomUtils.addChild(root, "rcvNm", paymentInfo.getIncomeAccName());//收款人户名
        JDomUtils.addChild(root, "rcvAddress", paymentInfo.getIncomeAddress());// 收款人地址
        JDomUtils.addChild(root, "rBankBIC", paymentInfo.getIncomeSwiftCode());
        JDomUtils.addChild(root, "rBankAdd", "");
        JDomUtils.addChild(root, "remPostscript", paymentInfo.getExplanation());
        // Fee type "01" maps to OUR and "02" to BEN; any other value, including null, falls
        // through to SHA.
        if ("01".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            JDomUtils.addChild(root, "declareNo", "OUR");
        } else if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
            JDomUtils.addChild(root, "declareNo", "BEN");
        } else {
            JDomUtils.addChild(root, "declareNo", "SHA");
        }
        String payProperty = PaymentUtils.checkout(paymentInfo.getPayProperty(), ResManager.loadKDString("付款类型不能为空", "DLOUTSUBPayImpl_3", "ebg-aqap-banks-citic-dc", new Object[0])); // 付款类型
        // Converts the payment type to the bank's numbering by adding one: "0" becomes "1", "1"
        // becomes "2". A non-numeric value throws NumberFormatException.
        payProperty = Integer.parseInt(payProperty) + 1 + "";// 付款类型
        JDomUtils.addChild(root, "payType", payProperty);
        JDomUtils.addChild(root, "charAccNo", paymentInfo.getPayerFeeAccNo());//付款手续费账号
        // An empty fee currency is sent as an empty element instead of being passed to the
        // currency conversion.
        if (StringUtils.isEmpty(paymentInfo.getPayerFeeCurrency())) {
            JDomUtils.addChild(root, "cryType", "");
        } else {
            JDomUtils.addChild(root, "cryType", CurrencyUtils.convert2Bank(paymentInfo.getPayerFeeCurrency()));
        }
        JDomUtils.addChild(root, "trxRemaPk1", paymentInfo.getTxCode()); //交易附言代码
        // The corresponding amount is rounded to whole units, half up: 1234.50 becomes "1235" and
        // 99.49 becomes "99".
        JDomUtils.addChild(root, "corrAmt1", paymentInfo.getAmount().setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
        JDomUtils.addChild(root, "trxRemaPk2", "");
        JDomUtils.addChild(root, "txnPscpt1", paymentInfo.getTxPostscript());
        JDomUtils.addChild(root, "txnPscpt2", "");
        JDomUtils.addChild(root, "corrAmt2", "");
        JDomUtils.addChild(root, "contractNo", paymentInfo.getContractNo());
        // Trade payments (type 1) must carry an invoice number.
        if ("1".equalsIgnoreCase(busCode) && StringUtils.isEmpty(paymentInfo.getInvoiceNo())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("业务类型为贸易的时需上送发票号。", "DLOUTSUBPayImpl_4", "ebg-aqap-banks-citic-dc", new Object[0]));
        }
        JDomUtils.addChild(root, "invoiceNo", paymentInfo.getInvoiceNo()); // 发票号
        // This check runs after some elements are already added, but the exception discards the
        // unfinished document.
        if ("4".equalsIgnoreCase(busCode) && isOversea) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("业务类型为同名划转时,境内外标识必须为境内。", "DLOUTSUBPayImpl_5", "ebg-aqap-banks-citic-dc", new Object[0]));
        }
        JDomUtils.addChild(root, "recformNo", "");
        JDomUtils.addChild(root, "froFlag", isOversea ? "1" : "2");
        JDomUtils.addChild(root, "pdecNo", "");
        // The payment nature code is sent only for domestic payments; overseas payments leave it
        // empty.
        if (isOversea) {
            JDomUtils.addChild(root, "payNature", "");
        } else {
            JDomUtils.addChild(root, "payNature", paymentInfo.getPayAttribute()); // 付款性质代码
        }
        logger.info("是否为保税货物下付款:{}", paymentInfo.isBondGoodsFlag());
        logger.info(PropertiesConstants.getValue("YES"));
        logger.info(PropertiesConstants.getValue("NO"));
        // Bonded-goods flag applies to trade only: "1" when the payment is for bonded goods,
        // otherwise "2"; other business types send it empty.
        if ("1".equalsIgnoreCase(busCode)) {
            JDomUtils.addChild(root, "bondFlag", paymentInfo.isBondGoodsFlag() ? "1" : "2");
        } else {
            JDomUtils.addChild(root, "bondFlag", "");
        }
        // ovrchgFlg is "2" only when fee type is "01" and the payment currency is USD or EUR,
        // compared case-insensitively.
        if ("01".equalsIgnoreCase(paymentInfo.getPayerFeeType()) && ("USD".equalsIgnoreCase(paymentInfo.getPayCurrency()) || "EUR".equalsIgnoreCase(paymentInfo.getPayCurrency()))) {
            JDomUtils.addChild(root, "ovrchgFlg", "2");
        } else {
            JDomUtils.addChild(root, "ovrchgFlg", "");
        }
        // Same-name transfers take their non-trade type from the "470QT" property value; other
        // types send it empty.
        if ("4".equalsIgnoreCase(busCode)) {
            JDomUtils.addChild(root, "nontradeType", PropertiesConstants.getValue("470QT"));// 非贸易类型
        } else {
            JDomUtils.addChild(root, "nontradeType", "");
        }
        JDomUtils.addChild(root, "fileNm", "");
        JDomUtils.addChild(root, "imageBatchId", "");
        JDomUtils.addChild(root, "contacts", "");
        JDomUtils.addChild(root, "contactNum", "");
        // The XML is serialized in the charset of the current request context.
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String bankResponse) {
        // The parser writes the bank's result into the payment infos in place, and the response
        // wraps that same list.
        PayParserProxy.parsePay(bankPayRequest.getPaymentInfos(), bankResponse);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "567";
    }

    @Override
    public String getBizCode() {
        return "DLOUTSUB";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("汇出汇款经办", "DLOUTSUBPayImpl_6", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment info.
        return false;
    }
}
