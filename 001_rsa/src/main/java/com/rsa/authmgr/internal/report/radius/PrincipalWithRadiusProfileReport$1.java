/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.rsa.authmgr.internal.report.radius;

class PrincipalWithRadiusProfileReport$1 {}
