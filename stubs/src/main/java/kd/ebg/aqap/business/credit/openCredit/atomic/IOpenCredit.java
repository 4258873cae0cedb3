// Stand-in for the EBG gateway host: a letter-of-credit application.
package kd.ebg.aqap.business.credit.openCredit.atomic;

public interface IOpenCredit {
}
