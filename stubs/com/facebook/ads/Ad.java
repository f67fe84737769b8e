/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. It shows no ad;
 * see README.md, "stubs/".
 */
package com.facebook.ads;

public interface Ad {
}
