// Stand-in for the EBG gateway host: what a payment route reads of a payment and the settings, and the route it keeps.
package kd.ebg.aqap.business.payment.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.payment.route.PayRouteEnum;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public abstract class PretreatmentTrace {
    private final List<String> route = new ArrayList<>();

    protected boolean isIncome(PaymentInfo info) {
        return "income".equalsIgnoreCase(info.getSubBizType());
    }

    protected boolean isPay(PaymentInfo info) {
        return "pay".equalsIgnoreCase(info.getSubBizType());
    }

    protected boolean isPay_for_salary(PaymentInfo info) {
        return "pay_for_salary".equalsIgnoreCase(info.getSubBizType());
    }

    protected boolean isPay_for_capital_allocation(PaymentInfo info) {
        return "pay_for_capital_allocation".equalsIgnoreCase(info.getSubBizType());
    }

    protected boolean isPay_for_linkPay(PaymentInfo info) {
        return "pay_for_linkpay".equalsIgnoreCase(info.getSubBizType());
    }

    protected boolean isPay_for_overseaPay(PaymentInfo info) {
        return "pay_for_overseapay".equalsIgnoreCase(info.getSubBizType());
    }

    protected boolean isIndividual(PaymentInfo info) {
        return info.getIndividual();
    }

    protected boolean isSameBank(PaymentInfo info) {
        return info.is2SameBank();
    }

    protected boolean isSalaryUseCN(PaymentInfo info) {
        return useCnContains(info, "工资", "代发");
    }

    protected boolean isTransferUseCN(PaymentInfo info) {
        return useCnContains(info, "上划", "下拨", "归集", "调拨");
    }

    protected boolean isTransferUpUseCN(PaymentInfo info) {
        return useCnContains(info, "上划", "归集");
    }

    protected boolean isTransferDownUseCN(PaymentInfo info) {
        return useCnContains(info, "下拨");
    }

    private boolean useCnContains(PaymentInfo info, String... words) {
        for (String word : words) {
            if (info.getUseCn() != null && info.getUseCn().contains(word)) {
                return true;
            }
        }
        return false;
    }

    protected boolean assertBusinessConfig(String key, String value) {
        PropertyConfigItem item = PropertyConfigItem.getItem(key);
        return item != null && value.equalsIgnoreCase(item.getCurrentValue());
    }

    public void setImplClassName(PaymentInfo info, String className) {
        info.setImplClassName(className);
        info.setQueryImplClassName(null);
        if (className == null) {
            return;
        }
        addRoute(false, PayRouteEnum.IMPL.getDesc(), className);
        try {
            AbstractPayImpl pay = (AbstractPayImpl) Class.forName(className).getDeclaredConstructor().newInstance();
            info.setQueryImplClassName(pay.defaultQueryClass().getName());
        } catch (ReflectiveOperationException e) {
            throw EBExceiptionUtil.serviceException("PayImpl = " + className + " is not found", e);
        }
        addRoute(false, PayRouteEnum.QUERY_IMPL.getDesc(), info.getQueryImplClassName());
    }

    public void addRoute(boolean isConfig, String... items) {
        route.add((isConfig ? "config " : "") + String.join(" ", items));
    }

    public void setPayRouteTrace(PaymentInfo info, BusiImplInfo busiImplInfo) {
        info.setPayRouteTrace(String.join("; ", route));
        route.clear();
    }
}
