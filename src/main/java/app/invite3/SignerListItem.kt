/*
 * Common type for rows of the signer list, comparable with one another.
 */
package app.invite3

interface SignerListItem : Comparable<SignerListItem>
