// Stand-in for the EBG gateway host: a history balance query.
package kd.ebg.aqap.business.balance.atomic;

import java.time.LocalDate;

public interface IHisBalance {
    LocalDate limitDate();

    int queryDays();
}
