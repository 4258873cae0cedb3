// Stand-in for the EBG gateway host: a payment's state query.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryPay extends IBankService {
}
