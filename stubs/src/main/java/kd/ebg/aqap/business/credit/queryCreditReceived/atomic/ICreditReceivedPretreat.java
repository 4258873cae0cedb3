// Stand-in for the EBG gateway host: the route of a documents-received query.
package kd.ebg.aqap.business.credit.queryCreditReceived.atomic;

public interface ICreditReceivedPretreat {
}
