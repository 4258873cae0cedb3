// Stand-in for the EBG gateway host: history details.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public interface IHisDetail {
    EBBankDetailResponse hisDetail(BankDetailRequest request);
}
