// Stand-in for the EBG gateway host: the documents received that a query found.
package kd.ebg.aqap.business.credit.queryCreditReceived.bank;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.credit.CreditReceived;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankQueryCreditReceivedDetailResponse {
    private final List<CreditReceived> received;
}
