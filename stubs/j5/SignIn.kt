// Stand-ins for Play services identity's sign-in client, service proxy, parcel helper and callback.
package j5

typealias l_2 = app.collect.p1_2
typealias e_2 = app.collect.p1_2
typealias m_2 = app.collect.q1_2
typealias n_2 = app.collect.q1_2
typealias i_2 = m5.j_2

// kind tells which call it answers: 0 begin sign-in, 2 sign-in intent.
class c_2(completion: q5.c_2, @JvmField val kind: Int) : h5.b_2(completion)
