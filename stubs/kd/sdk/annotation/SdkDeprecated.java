/* Stand-in for the host platform's SdkDeprecated marker. */
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
