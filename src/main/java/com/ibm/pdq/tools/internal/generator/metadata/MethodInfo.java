package com.ibm.pdq.tools.internal.generator.metadata;

/** What the generator knows of a method; the exceptions and warnings only carry it. */
public class MethodInfo
{
}
