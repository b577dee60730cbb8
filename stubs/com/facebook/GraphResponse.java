/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): the response that comes with a Graph
 * request's answer.
 */
package com.facebook;

/**
 * Empty here, unlike the SDK's response, which holds the answer's JSON and any error.
 */
public class GraphResponse {
}
