// Stand-in for the EBG gateway host: the letters of credit a query found.
package kd.ebg.aqap.business.credit.queryCredit.bank;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.credit.Credit;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankQueryCreditDetailResponse {
    private final List<Credit> credits;
}
