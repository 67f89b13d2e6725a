package com.ralveto.module.recovery;

/**
 * Requests of the security question page: the account's questions, then the answer with the new
 * password.
 */
public interface SecurityListener {

    /**
     * question is expected to be one of those loadQuestions returned for userName.
     */
    void submitAnswer(String userName, String question, String answer, String password);

    void loadQuestions(String userName);
}
