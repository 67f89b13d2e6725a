package com.ralveto.remote.net.response;

/**
 * Data of answers that carry nothing.
 */
public class CheckResponseData {
}
