// Stand-in for the EBG gateway host: a transaction detail.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class DetailInfo {
    private String accNo;
    private String transType;
    private BigDecimal balance;
    private String oppAccName;
    private String oppAccNo;
    private String oppBankName;
    private LocalDateTime transTime;
    private LocalDate transDate;
    private BigDecimal debitAmount;
    private BigDecimal creditAmount;
    private String currency;
    private String explanation;
    private String payBankDetailSeqID;
    private String jsonMap;
    private String receiptNo;
    private String bankDetailNo;
    private Map<String, String> sysFiled = new HashMap<>();
}
