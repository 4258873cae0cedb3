// Stand-in for the EBG gateway host: letter-of-credit applications as the bank answered.
package kd.ebg.aqap.business.credit.openCredit.bank;

import java.util.List;

import kd.ebg.aqap.common.model.OpenCreditDetail;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankOpenCreditDetailResponse {
    private final List<OpenCreditDetail> details;
}
