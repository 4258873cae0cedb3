// Stand-in for the EBG gateway host: the details a query found.
package kd.ebg.aqap.business.detail.bank;

import java.util.List;

import kd.ebg.aqap.common.model.DetailInfo;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EBBankDetailResponse {
    private final List<DetailInfo> details;
}
