// Stand-in for the EBG gateway host: the balances a query found.
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EBBankBalanceResponse {
    private final List<BalanceInfo> balances;
}
