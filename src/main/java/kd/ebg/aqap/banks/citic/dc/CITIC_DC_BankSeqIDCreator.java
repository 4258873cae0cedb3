/*
 * Builds batch and detail serial numbers in one shared format. Each is a 15-character timestamp
 * down to milliseconds followed by a five-digit counter, which gives 20 characters in total. The
 * counter is static, so both methods and all instances draw from it.
 */
package kd.ebg.aqap.banks.citic.dc;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicLong;

import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;

/**
 * 批次号和明细流水号生成，长度符合中信clientID char(20)
 */
public class CITIC_DC_BankSeqIDCreator implements IBankBatchSeqIDCreator, IBankDetailSeqIDCreator {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    @Override
    public String getBatchSeqID() {
        return createSeqID();
    }

    @Override
    public String getDetailSeqID() {
        return createSeqID();
    }

    private static String createSeqID() {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmssSSS"));
        // The counter's remainder modulo 100000 is zero-padded to five digits; for example, a
        // counter of 123456 gives "23456", so at 12:00:00.001 on 1 Mar 2024 the result is
        // 24030112000000123456.
        return time + String.format("%05d", SEQUENCE.incrementAndGet() % 100000);
    }
}
