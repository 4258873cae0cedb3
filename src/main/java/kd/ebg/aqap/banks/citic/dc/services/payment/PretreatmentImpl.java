/*
 * Picks the payment and query implementation classes for each PaymentInfo from its business type
 * and from bank config flags, and records each decision as a route trace. appendData runs
 * getBusiImplInfo and passes its result to setPayRouteTrace. The checks run in a fixed order
 * (income, salary, capital allocation, general pay, linked pay, overseas), and the first one that
 * matches wins. A type that matches none of them throws. Each flag is tested through
 * assertBusinessConfig against a given config value.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.income.IncomePayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.IndividualPaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.SinglePaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.innerpay.InnerPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTSUBPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.route.MatchTypeEnum;
import kd.ebg.aqap.business.payment.route.PayRouteEnum;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    public void appendData(PaymentInfo paymentInfo) {
        setPayRouteTrace(paymentInfo, getBusiImplInfo(paymentInfo));
    }

    /**
     * The chosen class is written onto paymentInfo through setImplClassName, and the returned
     * BusiImplInfo carries only an empty package key.
     */
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        String subBizType = paymentInfo.getSubBizType();
        if (isIncome(paymentInfo)) {//收款
            setImplClassName(paymentInfo, IncomePayImpl.class.getName());
        } else if (isPay_for_salary(paymentInfo)) {
            setSubBizType4Salary(paymentInfo, busiImplInfo);// 个人

        }else if (isPay_for_capital_allocation(paymentInfo)){
            setSubBizType4CapitalAllocation(paymentInfo, busiImplInfo);   //资金调拨
        }else if (isPay(paymentInfo)) {//付款
            // 工资使用中行的设置
            if(isSalaryUseCN(paymentInfo)){
                setSubBizType4Salary(paymentInfo, busiImplInfo);
            }
            // 资金调拨使用中行的设置
            else if(isTransferUseCN(paymentInfo)){
                setSubBizType4CapitalAllocation(paymentInfo, busiImplInfo);
            }
            // 智能支付配置项，付款根据配置进行定向至智能支付的交易class
            else if (isAllTransfer() ){ //智能支付
                setImplClassName(paymentInfo, IntelligentPayImpl.class.getName());
            }
//            根据收款类型进行分类处理
            else if (isIndividual(paymentInfo)) {
                if (!isSameBank(paymentInfo)) {//行外
                    setImplClassName(paymentInfo, CompanyImpl.class.getName());
                } else {//行内
                    if (isIndividualSinglePay()) {
                        setImplClassName(paymentInfo, SinglePaymentImpl.class.getName());//单笔个人
                    } else {
                        setImplClassName(paymentInfo, IndividualPaymentImpl.class.getName());//批量个人
                    }
                }
            } else {
                paymentInfo.setToIndividual("false");
    //            匹配本行公司账户且为同行则进入行内支付，否则进入普通支付
                if (isMatchCompanyAcc(paymentInfo.getIncomeAccNo())&&paymentInfo.is2SameBank()) {
                    setImplClassName(paymentInfo, InnerPayImpl.class.getName());
                } else {
                    setImplClassName(paymentInfo, CompanyImpl.class.getName());
                }
            }
        }
        else if(isPay_for_linkPay(paymentInfo)){
            // Linked pay is given null first and is only switched to CompanyImpl when
            // citicb_dc_isLinkpayToCompany is "true".
            setImplClassName(paymentInfo, null);
            if(islinkpayToCompanyPay()) {//联动付是否使用公司支付
                setImplClassName(paymentInfo, CompanyImpl.class.getName());
            }

        }else if(isPay_for_overseaPay(paymentInfo)){
            setImplClassName(paymentInfo, DLOUTSUBPayImpl.class.getName());
        } else {
            // The unknown subBizType is put into the localized error text.
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager
                            .loadKDString("未实现该种业务类型%s, 请检查该业务类型是否正确。", "PretreatmentImpl_2",
                                    "ebg-aqap-banks-citic-dc", new Object[0]),
                            subBizType));
        }

        busiImplInfo.setPackageKey("");

        return busiImplInfo;
    }
    /**
     * Adds a route entry, with the CONTAINS match type, only when the account matches.
     */
    public boolean isMatchCompanyAcc(String incomeAccNo) {
        boolean result = BankBusinessConfig.isMatchCompanyAcc(incomeAccNo);
        if (result) {
            addRoute(true, "citicb_dc_isInnerCompanyAcc", MatchTypeEnum.CONTAINS.getDesc(), incomeAccNo);
        }
        return result;
    }
    //    设置SubBizType4Salary
    private void setSubBizType4Salary(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        paymentInfo.setToIndividual("true");
        if(isSalaryPayToOther()){  //工资代发到他行根据自动支付方式
            setImplClassName(paymentInfo, IndividualPaymentImpl.class.getName());//批量个人
        }else if (isSalaryPayToUnionPay()){//      工资代发到他行归集到银联
            setImplClassName(paymentInfo, SalaryImpl.class.getName());//工资个人(银联)
        }else {//           工资代发通过中信网银
            setImplClassName(paymentInfo, kd.ebg.aqap.banks.citic.dc.services.payment.salary.SalaryImpl.class.getName());//工资个人(普通)
        }
    }
    //  工资是否代发到他行
    public boolean isSalaryPayToOther() {
        return assertBusinessConfig("citicb_dc_isSalaryPayToOhter", "true");
    }
    //  工资是否代发到他行归集到银联
    public boolean isSalaryPayToUnionPay() {
        return assertBusinessConfig("citicb_dc_isSalaryPayToOhter", "DLUPRSUB");
    }

    //      根据资金调拨配置设置实现类
    private void setSubBizType4CapitalAllocation(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        paymentInfo.setToIndividual("false");
        if(isAllocationToPayment("allTransfer")){ //通过向导配置的自动支付方式来进行设定
            setImplClassName(paymentInfo, IntelligentPayImpl.class.getName());
        } else if (isAllocationToPayment("true")){ // 当调拨配置为true时，使用CompanyImpl 直调接口
            setImplClassName(paymentInfo, CompanyImpl.class.getName());
        } else {//其他情况使用资金调拨实现
            setImplClassNameCustom(paymentInfo, AllocationPayImpl.class.getName());
        }
    }

    //  资金调拨配置是否为指定的支付方式
    public boolean isAllocationToPayment(String value) {
        return assertBusinessConfig("citicb_dc_allocationtopayment", value);
    }

//  代发单笔/批量
    private boolean isIndividualSinglePay() {
        return assertBusinessConfig("citicb_dc_isIndividualSinglePay", "true");
    }
//  是否全量通过智能支付进行支持
    public boolean isAllTransfer() {
        return assertBusinessConfig("citicb_dc_isAlltransfer", "true");
    }
//    是否通过公司支付来支持联动付
    public boolean islinkpayToCompanyPay() {
        return assertBusinessConfig("citicb_dc_isLinkpayToCompany", "true");
    }
    /**
     * An empty className does nothing. Otherwise it sets the pay class and traces it, builds one
     * instance by reflection to get its defaultQueryClass, and stores that as the query class. It
     * then builds the query class to trace its bank query code, with an empty code traced as "".
     */
    public void setImplClassNameCustom(PaymentInfo paymentInfo, String className) {
        if (StringUtils.isNotEmpty(className)){
            // The bank pay code comes from the sweep direction, not from the pay class.
            String payBizCode = getTransferTypeOP(paymentInfo);// 支付Op

            paymentInfo.setImplClassName(className);
            addRoute(false, PayRouteEnum.IMPL.getDesc(), className);

            try {
                AbstractPayImpl pay = (AbstractPayImpl) Class.forName(className).newInstance();

                addRoute(false, PayRouteEnum.BANK_PAY_CODE.getDesc(), payBizCode);
                paymentInfo.setQueryImplClassName(pay.defaultQueryClass().getName());
                // From here on className holds the query class name.
                className = pay.defaultQueryClass().getName();
                addRoute(false, PayRouteEnum.QUERY_IMPL.getDesc(), className);
                try {
                    AbstractQueryPayImpl queryPay = (AbstractQueryPayImpl) Class.forName(className).newInstance();
                    String bankQueryPayCode = queryPay.getBizCode();// 查询Op

                    addRoute(false, PayRouteEnum.BANK_QUERY_PAY_CODE.getDesc(), StringUtils.isEmpty(bankQueryPayCode)?
                            "":bankQueryPayCode);
                } catch (Exception queryEx) {
                    EBExceiptionUtil.serviceException("QueryPayImpl = " + className + " is not found", queryEx);
                }

            } catch (Exception payEx) {
                EBExceiptionUtil.serviceException("PayImpl = " + className + " is not found", payEx);
            }
        }
    }

    /**
     * Only an upward transfer gets "CMMANSWP", and every other payment gets "CMDWNSWP".
     */
    public String getTransferTypeOP( PaymentInfo paymentInfo ){
        if(isTransferUpUseCN(paymentInfo)){//上划
            return "CMMANSWP";
        }
        isTransferDownUseCN(paymentInfo);//下拔

        return "CMDWNSWP";
    }
    /**
     * Always true, so this pretreatment applies to every payment.
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return true;
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        // This step only routes, sends nothing to the bank and returns null.
        return null;
    }

    public String getDeveloper() {
        return "";
    }

    /**
     * getBizCode and getBizDesc both return "Pretreatment".
     */
    public String getBizCode() {
        return "Pretreatment";
    }

    public String getBizDesc() {
        return "Pretreatment";
    }


}
