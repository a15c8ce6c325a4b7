/*
 * Wraps a single TextSpan in one final field.
 */
package app.core;

public final class Holder
{
    public final TextSpan wrapped;

    public Holder(TextSpan u)
    {
        wrapped = u;
    }
}
