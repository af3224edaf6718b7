package com.norvatia.ml.algo.classification.emailzoner;

/**
 * Email zoner output for one line of an email: the line, its position among the email's non-blank
 * lines, its zone and the zone's probability.
 */
public class EmailZonerResult {

	private final String line;
	private final int lineNumber;
	private final String zone;
	private final double probability;

	public EmailZonerResult(String line, int lineNumber, String zone, double probability) {
		this.line = line;
		this.lineNumber = lineNumber;
		this.zone = zone;
		this.probability = probability;
	}

	public String getLine() {
		return line;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getZone() {
		return zone;
	}

	public double getProbability() {
		return probability;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("zone :: " + this.zone + ", ");
		sb.append("probability :: " + this.probability + ", ");
		sb.append("line :: " + this.line + "\n");
		return sb.toString();
	}
}
