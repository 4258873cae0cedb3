// Stand-in for the EBG gateway host: letter-of-credit applications sent to the bank.
package kd.ebg.aqap.business.credit.openCredit.bank;

import java.util.List;

import kd.ebg.aqap.common.model.OpenCreditDetail;
import lombok.Data;

@Data
public class BankOpenCreditDetailRequest {
    private List<OpenCreditDetail> details;
}
