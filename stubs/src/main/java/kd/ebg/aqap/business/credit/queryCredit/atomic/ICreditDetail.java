// Stand-in for the EBG gateway host: a letter-of-credit query.
package kd.ebg.aqap.business.credit.queryCredit.atomic;

public interface ICreditDetail {
}
