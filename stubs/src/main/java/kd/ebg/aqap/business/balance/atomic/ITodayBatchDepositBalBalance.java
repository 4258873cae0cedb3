// Stand-in for the EBG gateway host: today's deposit balance of several accounts at once.
package kd.ebg.aqap.business.balance.atomic;

public interface ITodayBatchDepositBalBalance {
}
