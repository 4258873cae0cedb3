// Stand-in for the EBG gateway host: a documents-received query.
package kd.ebg.aqap.business.credit.queryCreditReceived.atomic;

public interface ICreditReceived {
}
