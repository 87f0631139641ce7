/*
 * Fixed set of role tags: the numbered arguments A0 to A5, followed by named adjunct tags.
 */
package com.talletia.nlp.ltp;

public enum  SRLTag {
	A0, A1, A2, A3, A4, A5,
	ADV,
	BNE,
	CND,
	CRD,
	DGR,
	DIR,
	DIS,
	EXT,
	FRQ,
	LOC,
	MNR,
	PSE,
	PRP,
	PRD,
	PSR,
	TMP,
	TPC;
}
