// Stand-in for the EBG gateway host: today's details.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public interface IDetail {
    EBBankDetailResponse detail(BankDetailRequest request);
}
