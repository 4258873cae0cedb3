/*
 * Supplies the single pre-submission check for CITIC payments. The explanation must pass
 * PaymentUtils.LimitedExplanation with a limit of 102, and the Rule carries that result together
 * with a localized "summary too long" message.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.payment.PaymentUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractCheckImpl;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;

public class CiticCheck extends AbstractCheckImpl{

	@Override
	public List<Rule> rule(PaymentInfo paymentInfo) {
	      List<Rule> rules = new ArrayList<>(1);
	      //tips:中信实现
	      boolean explanationWithinLimit = PaymentUtils.LimitedExplanation( paymentInfo.getExplanation(),102 );
	      rules.add( new Rule(explanationWithinLimit, ResManager.loadKDString("摘要长度过长，请重新输入。", "CiticCheck_0", "ebg-aqap-banks-citic-dc",new Object[0])  ));
		return rules;
	}

}
