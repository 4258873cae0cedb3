// Stand-in for the EBG gateway host: a payment service.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {
}
