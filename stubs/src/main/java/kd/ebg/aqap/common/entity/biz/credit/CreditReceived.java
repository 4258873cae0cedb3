// Stand-in for the EBG gateway host: documents received under a letter of credit.
package kd.ebg.aqap.common.entity.biz.credit;

import lombok.Data;

@Data
public class CreditReceived {
    private String letOfcreNo;
    private String currency;
    private String amount;
    private String reserved1;
}
