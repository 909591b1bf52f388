package app.errors

/** A `when` met a value none of its branches covers. */
class UnmatchedBranchException : RuntimeException()
