/*
 * Declares the configurable business parameters of one bank connector and the static readers that
 * payment code calls to branch on them. Each parameter is a static PropertyConfigItem built once
 * when the class loads, with a key, a multilingual label and description, the allowed codes, a
 * default and optional checks. getAllPropertyConfigItems places the inherited common items first,
 * adds this bank's own items, and then registers the special account types. Most readers compare
 * an item's current value with "true"; isAllocationToPayment instead returns the raw code, so
 * callers depend on the exact strings in that item's sourceValues. One item is stored per account
 * and is read by account number; the others are read without an object ID.
 */
package kd.ebg.aqap.banks.citic.dc;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.common.framework.properties.LinkPayConfig;
import kd.ebg.aqap.common.framework.properties.PropertyChecker;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

import org.apache.commons.lang3.StringUtils;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        // Fixed identifier that the inherited framework uses for this bank version; the item keys
        // below are separate strings and do not include it.
        return "CITIC_DC";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // 16 is only a starting capacity. The list grows past it, because twelve items are added
        // here on top of the inherited ones.
        List<PropertyConfigItem> propertyConfigItems = new ArrayList<>(16);
        // The inherited common items go in first, so they come before this bank's items in the
        // returned list. The five flags are passed to the parent method unchanged.
        propertyConfigItems.addAll(getBankAddtionalPropertyConfigItems(true, false, false, true, true));

        // Only the items named here are returned. A static item defined further down but not
        // listed here is not part of the editable set.
        propertyConfigItems.addAll(Lists.newArrayList(
                CITICB_DC_ISINDIVIDUALSINGLEPAY,
                CITICB_DC_ISLINKPAYTOCOMPANY,
                CITICB_DC_ISINNERCOMPANYACC,
                CITICB_DC_ISSALARYPAYTOOHTER,
                CITICB_DC_ISALLTRANSFER,
                CITICB_DC_SALARY_SELECT,
                CITICB_DC_SALARY_SAME_BANK,
                CITICB_DC_SALARY_OTHER_BANK,
                CITICB_DC_SALARY_BATCH_SIZE,
                CITICB_DC_ALLOCATIONTOPAYMENT,
                CITICB_DC_ISADDKDFLAGTOPAY,
                QueryDepositBalance));
        // The display names and the codes are given in the same order. The first name goes with
        // "normal", the second with "cash_pool" and the third with "fixed", so both lists must be
        // edited together.
        specialAccNoTypeMl(propertyConfigItems,
                Lists.newArrayList(new MultiLangEnumBridge("普通类", "BankBusinessConfig_0",
                        "ebg-aqap-banks-citic-dc"),
                        new MultiLangEnumBridge("实体现金池", "BankBusinessConfig_1", "ebg-aqap-banks-citic-dc"),
                        new MultiLangEnumBridge("定期户", "BankBusinessConfig_2", "ebg-aqap-banks-citic-dc")),
                Lists.newArrayList("normal", "cash_pool", "fixed"));
        return propertyConfigItems;
    }

    /**
     * 划拨接口选择
     *
     * @return 当前配置值
     */
    public static String isAllocationToPayment() {
        // Returns the stored code, not a boolean: "true" selects outward payment (DLOUTTRN),
        // "false" selects fund pooling (CMMANSWP/CMDWNSWP), and "allTransfer" selects smart
        // payment (DLINTTRN). These follow the position order of sourceValues and mlSourceNames in
        // CITICB_DC_ALLOCATIONTOPAYMENT.
        return CITICB_DC_ALLOCATIONTOPAYMENT.getCurrentValue();
    }

    public static boolean isAddKDFlagToPay() {
        // equalsIgnoreCase returns false for a null argument, so an unset value reads as false.
        return "true".equalsIgnoreCase(CITICB_DC_ISADDKDFLAGTOPAY.getCurrentValue());
    }

    public static boolean islinkpayToCompanyPay() {
        return "true".equalsIgnoreCase(CITICB_DC_ISLINKPAYTOCOMPANY.getCurrentValue());
    }

    /**
     * Tells whether accNo ends with any configured group-internal account number. It is a suffix
     * match, so a configured "1234" matches both "6200001234" and "1234".
     */
    public static final boolean isMatchCompanyAcc(String accNo) {
        boolean flag = false;
        // The textarea item holds one account per line, and each line is one list entry.
        List<String> accountNo = CITICB_DC_ISINNERCOMPANYACC.getCurrentValues();
        for (String key : accountNo) {
            // Blank lines are skipped, because endsWith("") is true for every string and would
            // otherwise match every account. accNo must not be null once a non-blank entry is
            // reached. An empty list leaves flag false.
            if (StringUtils.isNotBlank(key) && accNo.endsWith(key)) {
                flag = true;
                // The first match is enough, so the scan stops there.
                break;
            }
        }
        return flag;
    }

    public static boolean isSalaryPayToOther() {
        // This item has three codes. "false" means DLSALIMP, "true" means DLOTHSUB and "DLUPRSUB"
        // means DLUPRSUB. This reader is true only for DLOTHSUB.
        return "true".equalsIgnoreCase(CITICB_DC_ISSALARYPAYTOOHTER.getCurrentValue());
    }

    public static boolean isIndividualSinglePay() {
        // True only when the stored value is "true" in any letter case. The default reads as
        // false, which means batch packaging.
        return "true".equalsIgnoreCase(CITICB_DC_ISINDIVIDUALSINGLEPAY.getCurrentValue());
    }

    public static boolean isAllTransfer() {
        // True selects the smart payment interface DLINTTRN for transfers. Otherwise the code uses
        // DLINETRN for internal transfers and DLOUTTRN for outward payments.
        return "true".equalsIgnoreCase(CITICB_DC_ISALLTRANSFER.getCurrentValue());
    }

    public static boolean isSalaryPayToUnionPay() {
        // This reads the same item as isSalaryPayToOther, so at most one of the two is true. When
        // both are false, the stored code is "false", which means DLSALIMP.
        return "DLUPRSUB".equalsIgnoreCase(CITICB_DC_ISSALARYPAYTOOHTER.getCurrentValue());
    }

    /**
     * Adds a KD marker to the payment summary. This makes the summary longer and the marker also
     * shows up in electronic receipt summaries. Unlike most yes/no items here, its default is
     * defaultTrue.
     */
    private static final PropertyConfigItem CITICB_DC_ISADDKDFLAGTOPAY = PropertyConfigItem.builder()
            .key("citicb_dc_isAddKDFlagToPay")
            .mlName(new MultiLangEnumBridge("支付是否需要进行KD标记", "BankBusinessConfig_3", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("支付是否需要进行KD标记(摘要中加入KD标记,为了区分付款，影响:电子回单摘要会附带KD标记，付款摘要长度增加):", "BankBusinessConfig_54", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("1)否 ：摘要不加入KD标记.默认方式;", "BankBusinessConfig_55", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("2)是 ：摘要加入KD标记.", "BankBusinessConfig_56", "ebg-aqap-banks-citic-dc")))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultTrue)
            .mustInput(Boolean.TRUE)
            .checkers(Lists.newArrayList(notNull))
            .build();

    /**
     * When true, linked payments go out as one corporate payment. Otherwise a linked payment is
     * split into an allocation and an outward payment, in two separate submissions.
     */
    private static final PropertyConfigItem CITICB_DC_ISLINKPAYTOCOMPANY = PropertyConfigItem.builder()
            .key("citicb_dc_isLinkpayToCompany")
            .mlName(new MultiLangEnumBridge("联动支付是否需要走对公支付", "BankBusinessConfig_7", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("联动支付是否需要走对公支付:", "BankBusinessConfig_57", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("1)否 ：联动支付不走对公支付,(分为下拨和对外支付两笔支付).默认方式;", "BankBusinessConfig_58", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("2)是 ：联动支付走对公支付,客户和银行之间有联动支付协议的.", "BankBusinessConfig_59", "ebg-aqap-banks-citic-dc")
            ))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .mustInput(Boolean.TRUE)
            .checkers(Lists.newArrayList(notNull))
            .build();

    /**
     * This item has no mustInput and no checker, so it may be left empty; isMatchCompanyAcc then
     * matches nothing. It is entered as a multi-line textarea, one account per line.
     */
    private static final PropertyConfigItem CITICB_DC_ISINNERCOMPANYACC = PropertyConfigItem.builder()
            .key("citicb_dc_isInnerCompanyAcc")
            .mlName(new MultiLangEnumBridge("集团内部账号配置", "BankBusinessConfig_11", "ebg-aqap-banks-citic-dc"))
            .maxValueNum(255)
            .inputType(ConfigInputType.TEXTAREA.name())
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("维护集团内部账号，节约转账成本。请在此处填写中信银行账号，每行一个。", "BankBusinessConfig_12", "ebg-aqap-banks-citic-dc")))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .build();
    /**
     * sourceValues mixes boolean-looking codes with an interface code. A new option must be added
     * to mlSourceNames at the same position, and any reader must compare with its exact string.
     */
    private static final PropertyConfigItem CITICB_DC_ISSALARYPAYTOOHTER = PropertyConfigItem.builder()
            .key("citicb_dc_isSalaryPayToOhter")
            .mlName(new MultiLangEnumBridge("代发接口选择", "BankBusinessConfig_13", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发接口选择:", "BankBusinessConfig_60", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("1)代发工资接口(DLSALIMP)，默认方式;", "BankBusinessConfig_61", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("2)代发其他接口(DLOTHSUB)", "BankBusinessConfig_62", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("3)银联对私付款接口(DLUPRSUB)", "BankBusinessConfig_63", "ebg-aqap-banks-citic-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("代发工资接口(DLSALIMP)", "BankBusinessConfig_18", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("代发其他接口(DLOTHSUB)", "BankBusinessConfig_19", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("银联对私付款接口(DLUPRSUB)", "BankBusinessConfig_20", "ebg-aqap-banks-citic-dc")))
            .sourceValues(Lists.newArrayList("false", "true", "DLUPRSUB"))
            .defaultValues(defaultFalse)
            .mustInput(Boolean.TRUE)
            .checkers(Lists.newArrayList(notNull))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .build();

    /**
     * Applies to private payments that go through DLOTHSUB. False keeps the default batch
     * packaging and true sends each payment to the bank on its own.
     */
    private static final PropertyConfigItem CITICB_DC_ISINDIVIDUALSINGLEPAY = PropertyConfigItem.builder()
            .key("citicb_dc_isIndividualSinglePay")
            .mlName(new MultiLangEnumBridge("对私付款业务是否使用单笔付款", "BankBusinessConfig_21", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("对私付款业务(DLOTHSUB其他代付导入)采用批量还是单笔支付方式:", "BankBusinessConfig_64", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("1)否:采用系统批量打包方式;默认采用.", "BankBusinessConfig_65", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("2)是:采用单笔提交银行方式.", "BankBusinessConfig_66", "ebg-aqap-banks-citic-dc")))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .mustInput(Boolean.TRUE)
            .checkers(Lists.newArrayList(notNull))
            .build();

    /**
     * The key uses lowercase "transfer", and isAllTransfer reads it through this constant. The
     * stored key string must stay as it is, or saved values will no longer be found under it.
     */
    private static final PropertyConfigItem CITICB_DC_ISALLTRANSFER = PropertyConfigItem.builder()
            .key("citicb_dc_isAlltransfer")
            .mlName(new MultiLangEnumBridge("支付转账是否使用智能支付接口。", "BankBusinessConfig_25", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("支付转账是否使用智能支付接口:", "BankBusinessConfig_67", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("1)否 ：支付转账使用原来的转账接口：内部转账[DLINETRN]，对外支付[DLOUTTRN].默认方式;", "BankBusinessConfig_68", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("2)是 ：支付转账使用智能支付接口：智能支付[DLINTTRN].", "BankBusinessConfig_69", "ebg-aqap-banks-citic-dc")
            ))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultTrue)
            .mustInput(Boolean.TRUE)
            .checkers(Lists.newArrayList(notNull))
            .build();

    /**
     * The keys from here on have no citicb_dc_ prefix. Three interfaces can be selected, but only
     * DLSALIMP is the default and it is the only one named in the description. No reader in this
     * class returns this value.
     */
    private static final PropertyConfigItem CITICB_DC_SALARY_SELECT = PropertyConfigItem.builder()
            .key("SALARY_SELECT")
            .mlName(new MultiLangEnumBridge("关联接口", "BankBusinessConfig_29", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("已对接的代发业务接口:", "BankBusinessConfig_70", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("代发工资导入(DLSALIMP);", "BankBusinessConfig_71", "ebg-aqap-banks-citic-dc")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("代发工资导入(DLSALIMP)", "BankBusinessConfig_32", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("代发其他接口(DLOTHSUB)", "BankBusinessConfig_19", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("银联对私付款接口(DLUPRSUB)", "BankBusinessConfig_20", "ebg-aqap-banks-citic-dc")))
            .sourceValues(Lists.newArrayList("DLSALIMP", "DLOTHSUB", "DLUPRSUB"))
            .defaultValues(Lists.newArrayList("DLSALIMP"))
            .mustInput(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();
    /**
     * Read-only and preset through defaultTrue. It uses the true-first lists
     * (trueFalseEN/mlTrueFalseCN), unlike the false-first lists of the switches above.
     */
    private static final PropertyConfigItem CITICB_DC_SALARY_SAME_BANK = PropertyConfigItem.builder()
            .key("SALARY_SAME_BANK")
            .mlName(new MultiLangEnumBridge("是否支持同行代发工资", "BankBusinessConfig_33", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("是否支持同行代发工资:", "BankBusinessConfig_72", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("1)是;", "BankBusinessConfig_73", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("2)否;", "BankBusinessConfig_74", "ebg-aqap-banks-citic-dc")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();
    /**
     * Same shape as the same-bank item. The description key is BankBusinessConfig_38, while the
     * option labels reuse keys 73 and 74.
     */
    private static final PropertyConfigItem CITICB_DC_SALARY_OTHER_BANK = PropertyConfigItem.builder()
            .key("SALARY_OTHER_BANK")
            .mlName(new MultiLangEnumBridge("是否支持跨行代发工资", "BankBusinessConfig_37", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("是否支持跨行代发工资:", "BankBusinessConfig_38", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("1)是;", "BankBusinessConfig_73", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("2)否;", "BankBusinessConfig_74", "ebg-aqap-banks-citic-dc")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * Plain sourceNames is used instead of mlSourceNames, since the single label "20" needs no
     * translation. Being read-only with one value, the batch size stays at 20.
     */
    private static final PropertyConfigItem CITICB_DC_SALARY_BATCH_SIZE = PropertyConfigItem.builder()
            .key("SALARY_BATCH_SIZE")
            .mlName(new MultiLangEnumBridge("每批笔数", "BankBusinessConfig_39", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("代发接口每个批次支持的笔数。", "BankBusinessConfig_40", "ebg-aqap-banks-citic-dc")))
            .sourceNames(Lists.newArrayList("20"))
            .sourceValues(Lists.newArrayList("20"))
            .defaultValues(Lists.newArrayList("20"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * Read-only, with one selectable code that is also the default. The shared label key
     * BankBusinessConfig_43 is reused by the next item.
     */
    private static final PropertyConfigItem CITICB_DC_SALARY_DETAIL = PropertyConfigItem.builder()
            .key("SALARY_DETAIL")
            .mlName(new MultiLangEnumBridge("银企交易明细是否汇总一条明细", "BankBusinessConfig_41", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("银企交易明细是否汇总一条明细:", "BankBusinessConfig_42", "ebg-aqap-banks-citic-dc")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("待补充", "BankBusinessConfig_43", "ebg-aqap-banks-citic-dc")))
            .sourceValues(Lists.newArrayList("tobeAdd"))
            .defaultValues(Lists.newArrayList("tobeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    private static final PropertyConfigItem CITICB_DC_SALARY_DETAIL_BANK = PropertyConfigItem.builder()
            .key("SALARY_DETAIL_BANK")
            .mlName(new MultiLangEnumBridge("网银交易明细是否汇总一条明细", "BankBusinessConfig_44", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("网银交易明细是否汇总一条明细:", "BankBusinessConfig_45", "ebg-aqap-banks-citic-dc")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("待补充", "BankBusinessConfig_43", "ebg-aqap-banks-citic-dc")))
            .sourceValues(Lists.newArrayList("tobeAdd"))
            .defaultValues(Lists.newArrayList("tobeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * This is the only item declared public, so other classes can read it directly as well as
     * through isAllocationToPayment. It has no mustInput and no checker. Its default "false" is
     * the fund-pooling choice, not a disabled state.
     */
    public static final PropertyConfigItem CITICB_DC_ALLOCATIONTOPAYMENT = PropertyConfigItem.builder()
            .key("citicb_dc_allocationtopayment")
            .mlName(new MultiLangEnumBridge("划拨接口选择", "BankBusinessConfig_46", "ebg-aqap-banks-citic-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("划拨接口选择:", "BankBusinessConfig_75", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("1)对外支付 ：划拨使用对外支付接口(DLOUTTRN).", "BankBusinessConfig_76", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("2)资金归集 ：划拨使用资金归集接口，手动归集(CMMANSWP)，手动下拨(CMDWNSWP)。默认方式", "BankBusinessConfig_77", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("3)智能支付 ：划拨使用智能支付接口(DLINTTRN)", "BankBusinessConfig_78", "ebg-aqap-banks-citic-dc")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("对外支付", "BankBusinessConfig_51", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("资金归集", "BankBusinessConfig_52", "ebg-aqap-banks-citic-dc"),
                    new MultiLangEnumBridge("智能支付", "BankBusinessConfig_53", "ebg-aqap-banks-citic-dc")))
            .sourceValues(Lists.newArrayList("true", "false", "allTransfer"))
            .defaultValues(Lists.newArrayList("false"))
            .type(BankPropertyConfigType.ALLOCATION_PAY_PARAM.getName())
            .build();

    /**
     * Offers only the allocation-then-pay linked-payment mode for this bank.
     */
    @Override
    public List<LinkPayConfig> getLinkPayConfigs()
    {
        return Lists.newArrayList(LinkPayConfig.ALLOCATION_AND_PAY);
    }

    /**
     * isAccNo(true) makes this a per-account setting, which is why it is read with an account
     * number. Unlike the other items, mlDesc takes a single bridge rather than a list.
     */
    private static final PropertyConfigItem QueryDepositBalance = PropertyConfigItem.builder().key("queryDepositBalance")
            .mlName(new MultiLangEnumBridge("是否需要查询上存余额", "BankBusinessConfig_15", "ebg-aqap-banks-citic-dc"))
            .mlDesc(new MultiLangEnumBridge("是否需要查询上存余额", "BankBusinessConfig_15", "ebg-aqap-banks-citic-dc")).mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN).defaultValues(defaultFalse).isAccNo(true).mustInput(true)
            .build();

    /**
     * True when the value stored for the given account number is exactly "true".
     */
    public static boolean isQueryDepositBal(String accNo)
    {
        // This uses a case-sensitive equals, unlike the equalsIgnoreCase in the other readers. A
        // value that is null or missing for the account yields false.
        return "true".equals(QueryDepositBalance.getCurrentValueWithObjectID(accNo));
    }

}
