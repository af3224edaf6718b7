package com.norvatia.ml.algo.classification.emailzoner;

/**
 * Email zoner output for one line of an email. Its members come with the email zone classifier.
 */
public class EmailZonerResult {
}
