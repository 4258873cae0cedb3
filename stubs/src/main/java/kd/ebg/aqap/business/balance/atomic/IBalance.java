// Stand-in for the EBG gateway host: a balance query of one account.
package kd.ebg.aqap.business.balance.atomic;

public interface IBalance {
}
